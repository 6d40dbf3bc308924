/*
 * Fetches a JSON array of achievement posts from a remote endpoint and lists them in a vertical
 * RecyclerView through ListInfoAdapter. onCreateView wires the views, schedules the first getData
 * call, and makes every swipe-down call getData again. getData shows the spinner and sends a GET
 * request. In the reply it hides the spinner, rebuilds dataPrestasi from the array and sets a
 * fresh adapter on it. On a network error only the spinner is cleared, and the rows already shown
 * stay.
 */
package com.norbetix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.norbetix.R;
import com.norbetix.adapter.ListInfoAdapter;
import com.norbetix.model.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlumniBerprestasiFragment extends Fragment
{
    private RecyclerView recyclerPrestasi;
    /**
     * Each ListInfoAdapter made in getData holds this same list object, since its constructor
     * stores the reference.
     */
    private List<DataInfo> dataPrestasi;
    /**
     * Its spinner marks a request in flight: getData turns it on and both callbacks turn it off.
     */
    private SwipeRefreshLayout swl;

    public AlumniBerprestasiFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_alumni_berprestasi, container, false);

        swl = view.findViewById(R.id.sw_layout);
        recyclerPrestasi = view.findViewById(R.id.recycler_alumni);
        // Tells the RecyclerView its own size does not depend on its content, so changing rows
        // does not force it to re-measure itself.
        recyclerPrestasi.setHasFixedSize(true);
        recyclerPrestasi.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Created once per view; every later load clears and refills this same list.
        dataPrestasi = new ArrayList<>();

        // Sets up the networking library with this context before any request below is built.
        AndroidNetworking.initialize(getContext());

        // Posting defers the first load until the layout has run, so it and its spinner start
        // after onCreateView returns rather than during inflation.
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
                // The gesture has already shown the spinner; getData setting it again does no
                // harm.
                getData();
            }
        });

        return view;
    }

    /**
     * Each response refills dataPrestasi and replaces the adapter, so overlapping calls add no
     * duplicate rows.
     */
    public void getData()
    {
        // Needed for the first load, which does not come from the swipe gesture.
        swl.setRefreshing(true);

        // The call returns at once; the listener runs later, after getData has already returned.
        AndroidNetworking.get("https://portal-data.example/api/getAlumniPrestasi.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Spinner is hidden before parsing, so it stops even if parsing throws.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try
                        {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataPrestasi.clear();
                            // An empty array leaves the list empty and yields an adapter with no
                            // rows.
                            for (int i = 0; i < response.length(); i++)
                            {
                                JSONObject data = response.getJSONObject(i);
                                // Each object must carry all five keys; a missing one makes
                                // getString throw JSONException and ends the loop early.
                                dataPrestasi.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isiprestasi"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("gambar")
                                ));
                            }

                            // A new adapter per reply rather than a change notice; setAdapter
                            // makes the RecyclerView drop its old rows and bind this list from
                            // scratch.
                            ListInfoAdapter lInfoAdapter = new ListInfoAdapter(dataPrestasi, AlumniBerprestasiFragment.this.getContext());
                            recyclerPrestasi.setAdapter(lInfoAdapter);

                        } catch (JSONException ex)
                        {
                            // A parse error is only logged, and the adapter step above is skipped
                            // for this reply.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        // Neither the list nor the adapter is touched here, so the earlier rows
                        // stay on screen after a failed refresh.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

}
