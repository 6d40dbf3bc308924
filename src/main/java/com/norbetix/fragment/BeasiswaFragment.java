/*
 * Requests a JSON array of scholarship notices from a remote endpoint and lists them in a vertical
 * RecyclerView through ListInfoAdapter. onCreateView wires the views, schedules the first getData
 * call and makes every swipe-down call it again. getData turns the spinner on and sends a GET
 * request. When the reply arrives it turns the spinner off, refills dataBeasiswa from the array
 * and sets a new adapter on it. On a network error only the spinner is stopped and the rows
 * already shown stay.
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

public class BeasiswaFragment extends Fragment
{
    private RecyclerView recyclerBeasiswa;
    /**
     * Each ListInfoAdapter built in getData holds this same list, as its constructor keeps the
     * reference it is given.
     */
    private List<DataInfo> dataBeasiswa;
    /**
     * A visible spinner means a request is running; getData turns it on and both callbacks turn it
     * off.
     */
    private SwipeRefreshLayout swl;

    public BeasiswaFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_beasiswa, container, false);

        swl = view.findViewById(R.id.sw_layout);
        recyclerBeasiswa = view.findViewById(R.id.recycler_beasiswa);
        // The RecyclerView's own size does not follow its content, so row changes do not make it
        // re-measure itself.
        recyclerBeasiswa.setHasFixedSize(true);
        recyclerBeasiswa.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // One list per view; each load empties and refills it.
        dataBeasiswa = new ArrayList<>();

        // Sets up the networking library with this context before any request is built.
        AndroidNetworking.initialize(getContext());

        // Deferred through post, so the first load and its spinner begin after the layout pass
        // rather than during onCreateView.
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
     * Results replace those in dataBeasiswa, so a reload adds no duplicates.
     */
    public void getData()
    {
        // Needed for the first load, which has no gesture to show the spinner.
        swl.setRefreshing(true);

        // The request runs in the background; getData returns at once and the listener fires
        // later.
        AndroidNetworking.get("https://portal-data.example/api/getBeasiswa.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Stopped before parsing, so the spinner ends even if a JSONException
                        // follows.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try
                        {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataBeasiswa.clear();
                            // An empty array gives an empty list and an adapter with no rows.
                            for (int i = 0; i < response.length(); i++)
                            {
                                JSONObject data = response.getJSONObject(i);
                                // Each object needs all five keys; a missing one makes getString
                                // throw JSONException and cuts the loop short.
                                dataBeasiswa.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isipengumuman"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("gambar")
                                ));
                            }

                            // A new adapter per reply; setAdapter makes the RecyclerView discard
                            // its old rows and bind dataBeasiswa from scratch.
                            ListInfoAdapter lInfoAdapter = new ListInfoAdapter(dataBeasiswa, BeasiswaFragment.this.getContext());
                            recyclerBeasiswa.setAdapter(lInfoAdapter);

                        } catch (JSONException ex)
                        {
                            // Just logged; the adapter is not replaced for this reply.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        swl.setRefreshing(false);
                        // Neither the list nor the adapter changes, so the previous rows stay on
                        // screen after a failed load.
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

}
