/*
 * Loads a JSON array of photo albums from a remote endpoint and shows them in a two-column grid
 * through ListAlbumAdapter. onCreateView sets up the views, queues the first getData call and
 * makes every swipe-down call it again. getData turns the spinner on and sends a GET request. The
 * reply callback turns it off, rebuilds dataAlbum from the array and sets a new adapter with it.
 * On a network error only the spinner is cleared and the albums already shown stay.
 */
package com.norbetix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.norbetix.R;
import com.norbetix.adapter.ListAlbumAdapter;
import com.norbetix.model.DataAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaleriFragment extends Fragment
{
    private RecyclerView recyclerAlbum;
    /**
     * Lives as long as the view; each new ListAlbumAdapter is given this same list.
     */
    private List<DataAlbum> dataAlbum;
    /**
     * Spinner visible while a request is pending; getData shows it and both callbacks hide it.
     */
    private SwipeRefreshLayout swl;

    public GaleriFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_galeri, container, false);

        this.swl = view.findViewById(R.id.sw_layout);
        this.recyclerAlbum = view.findViewById(R.id.recycler_album);
        // Row changes will not make the RecyclerView re-measure its own size.
        this.recyclerAlbum.setHasFixedSize(true);
        // Two items per row, so for example five albums fill three rows, the last with one cell.
        this.recyclerAlbum.setLayoutManager(new GridLayoutManager(this.getContext(), 2));

        // Created once per view; later loads clear and refill it.
        this.dataAlbum = new ArrayList<>();

        // Sets up the networking library before the first request is built.
        AndroidNetworking.initialize(getContext());

        // Posting defers the first load until after the layout pass, so it and its spinner start
        // once onCreateView has returned.
        swl.post(new Runnable()
        {
            @Override
            public void run()
            {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The swipe already shows the spinner; getData setting it again does no harm.
                getData();
            }
        });

        return view;
    }

    /**
     * Albums replace those in dataAlbum when the reply arrives.
     */
    public void getData()
    {
        // Needed for the first load, which has no gesture to show the spinner.
        swl.setRefreshing(true);

        // Runs in the background; getData returns at once and the listener is called later.
        AndroidNetworking.get("https://portal-data.example/api/getAlbum.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Hidden before parsing, so the spinner stops even if parsing throws.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try
                        {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataAlbum.clear();
                            // An empty array yields an empty dataAlbum and a grid with no cells.
                            for (int i = 0; i < response.length(); i++)
                            {
                                JSONObject data = response.getJSONObject(i);
                                // Only three keys are read per album; if any is missing, getString
                                // throws JSONException and the loop stops early.
                                dataAlbum.add(new DataAlbum(
                                        data.getString("idalbum"),
                                        data.getString("judulalbum"),
                                        data.getString("coveralbum")
                                ));
                            }

                            // A new adapter per reply; setAdapter makes the grid discard its old
                            // cells and bind dataAlbum from scratch.
                            ListAlbumAdapter lAlbumAdapter = new ListAlbumAdapter(dataAlbum, GaleriFragment.this.getContext());
                            recyclerAlbum.setAdapter(lAlbumAdapter);

                        } catch (JSONException ex)
                        {
                            // Logged only; the adapter is not replaced for this reply.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        swl.setRefreshing(false);
                        // The list and adapter are left untouched, so the previous albums stay on
                        // screen after a failed load.
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

}
