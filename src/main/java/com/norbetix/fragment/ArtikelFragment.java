/*
 * Loads a JSON array of articles from a remote endpoint and shows them in a vertical RecyclerView
 * through ListInfoAdapter. onCreateView sets up the views, queues the first getData call and makes
 * each swipe-down call it again. getData shows the spinner and issues a GET request. Its reply
 * callback hides the spinner, rebuilds dataArtikel from the array and installs a new adapter over
 * it. A network error only stops the spinner, leaving any earlier rows in place.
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

public class ArtikelFragment extends Fragment
{
    /**
     * Package-private, unlike dataArtikel; set once in onCreateView and read by the reply
     * callback.
     */
    RecyclerView recyclerArtikel;
    /**
     * The ListInfoAdapter built in getData keeps this very list, since its constructor stores the
     * reference.
     */
    private List<DataInfo> dataArtikel;
    /**
     * Spinner on means a request is pending; getData sets it and both callbacks clear it.
     */
    SwipeRefreshLayout swl;

    public ArtikelFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_artikel, container, false);

        swl = view.findViewById(R.id.swl);
        recyclerArtikel = view.findViewById(R.id.recycler_artikel);
        // Row changes will not make the RecyclerView re-measure its own size.
        recyclerArtikel.setHasFixedSize(true);
        recyclerArtikel.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Made once per view; later loads clear and refill this one list.
        dataArtikel = new ArrayList<>();

        // Sets up the networking library before the first request is built.
        AndroidNetworking.initialize(getContext());

        // Posting runs the first load after the layout pass, so it and its spinner start once
        // onCreateView has returned.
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
                // The swipe gesture already shows the spinner; getData setting it again is
                // harmless.
                getData();
            }
        });

        return view;
    }

    /**
     * The reply's rows replace those in dataArtikel, so a reload adds no duplicates.
     */
    public void getData()
    {
        // Required for the first load, which is not started by the gesture.
        swl.setRefreshing(true);

        // Asynchronous: getData returns right away and the listener is called when the reply or
        // error arrives.
        AndroidNetworking.get("https://portal-data.example/api/getArtikel.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Hidden before parsing, so the spinner stops even when parsing fails.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try
                        {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataArtikel.clear();
                            // Zero items leave the list empty and produce an adapter with no rows.
                            for (int i = 0; i < response.length(); i++)
                            {
                                JSONObject data = response.getJSONObject(i);
                                // Each object must hold all five keys; if one is missing,
                                // getString throws JSONException and the loop stops there.
                                dataArtikel.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isiartikel"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("gambar")
                                ));
                            }

                            // Each reply gets a new adapter instead of a change notice; setAdapter
                            // drops the old rows and binds dataArtikel afresh.
                            ListInfoAdapter lInfoAdapter = new ListInfoAdapter(dataArtikel, ArtikelFragment.this.getContext());
                            recyclerArtikel.setAdapter(lInfoAdapter);

                        } catch (JSONException ex)
                        {
                            // Only logged; the adapter step above does not run for this reply.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        // The list and adapter are left alone, so earlier rows remain visible
                        // after a failed reload.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

}
