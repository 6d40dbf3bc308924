/*
 * Fetches a JSON array of donation entries from a remote endpoint and shows them in a vertical
 * RecyclerView through ListDaftarDonasiAdapter. onCreateView prepares the views, queues the first
 * getData call and makes each swipe-down call it again. getData shows the spinner and sends a GET
 * request. In the reply it hides the spinner, rebuilds dataDaftar from the array and installs a
 * new adapter with that list. A network error only stops the spinner and leaves the earlier rows
 * as they were.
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
import com.norbetix.adapter.ListDaftarDonasiAdapter;
import com.norbetix.model.DataInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaftarDonasiFragment extends Fragment
{
    /**
     * Package-private field, set once in onCreateView and read later by the reply callback.
     */
    RecyclerView recyclerDaftar;
    /**
     * One list for the life of the view, handed to each new adapter that getData creates.
     */
    private List<DataInfo> dataDaftar;
    /**
     * Spinner on while a request is pending; getData sets it and both callbacks clear it.
     */
    SwipeRefreshLayout swl;

    public DaftarDonasiFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_daftar_donasi, container, false);

        swl = view.findViewById(R.id.swl);
        recyclerDaftar = view.findViewById(R.id.recycler_daftar);
        // Row changes will not make the RecyclerView re-measure its own size.
        recyclerDaftar.setHasFixedSize(true);
        recyclerDaftar.setLayoutManager(new LinearLayoutManager(this.getContext()));

        // Made once; later loads clear and refill it rather than creating a new list.
        dataDaftar = new ArrayList<>();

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
                // The swipe already shows the spinner; getData setting it again is harmless.
                getData();
            }
        });

        return view;
    }

    /**
     * Items replace those in dataDaftar, so a reload adds no doubled entries.
     */
    public void getData()
    {
        // Needed for the first load, which is not started by the gesture.
        swl.setRefreshing(true);

        // Non-blocking: getData returns immediately and the listener is called when the reply or
        // error arrives.
        AndroidNetworking.get("https://portal-data.example/api/getDaftarDonasi.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener()
                {
                    @Override
                    public void onResponse(JSONArray response)
                    {
                        // Hidden before parsing, so the spinner stops even when a key is missing.
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try
                        {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataDaftar.clear();
                            // An empty reply leaves dataDaftar empty, and the new adapter gets no
                            // rows.
                            for (int i = 0; i < response.length(); i++)
                            {
                                JSONObject data = response.getJSONObject(i);
                                // Here the fifth value comes from berkas rather than gambar; all
                                // five keys must be present in each object, or getString throws
                                // JSONException and the loop ends early.
                                dataDaftar.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isidonasi"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("berkas")
                                ));
                            }

                            // Each reply gets a new adapter, and setAdapter makes the RecyclerView
                            // drop its old rows and bind this one from scratch.
                            ListDaftarDonasiAdapter lInfoAdapter = new ListDaftarDonasiAdapter(dataDaftar, DaftarDonasiFragment.this.getContext());
                            recyclerDaftar.setAdapter(lInfoAdapter);

                        } catch (JSONException ex)
                        {
                            // Only logged; the new adapter is not set for this reply.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError)
                    {
                        swl.setRefreshing(false);
                        // The list and adapter stay as they were, so earlier rows remain visible
                        // after a failed reload.
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }

}
