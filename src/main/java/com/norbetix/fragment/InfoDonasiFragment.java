/*
 * Fetches a JSON array from a fixed endpoint and shows its elements as rows of a vertical
 * RecyclerView, with a SwipeRefreshLayout as both the loading indicator and the reload trigger.
 * onCreateView wires the views and creates the empty backing list, then getData runs once after
 * creation and again on every pull-down. A successful reply rebuilds the list from the array and
 * installs a new ListInfoAdapter over it. A failed request only stops the spinner and logs the
 * error.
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

public class InfoDonasiFragment extends Fragment {
    RecyclerView recyclerDonasi;
    /**
     * Created once per onCreateView and refilled in place by each reply, never reassigned, so
     * every adapter built in getData receives this same list object.
     */
    private List<DataInfo> dataDonasi;
    SwipeRefreshLayout swl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_info_donasi, container, false);
        swl = view.findViewById(R.id.swl);
        recyclerDonasi = view.findViewById(R.id.recycler_infodonasi);
        // Tells RecyclerView that its own size does not depend on the adapter's content, so
        // content changes need not trigger a relayout of the RecyclerView itself.
        recyclerDonasi.setHasFixedSize(true);
        recyclerDonasi.setLayoutManager(new LinearLayoutManager(InfoDonasiFragment.this.getContext()));

        dataDonasi = new ArrayList<>();

        // The networking library is initialised with this fragment's context before the first
        // getData call builds a request.
        AndroidNetworking.initialize(InfoDonasiFragment.this.getContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                InfoDonasiFragment.this.getData();
            }
        });

        //untuk refresh halaman
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        return view;
    }

    public void getData() {

        // Needed here as well as in the swipe gesture, because the first load starts from the
        // posted Runnable, where no swipe has turned the spinner on.
        swl.setRefreshing(true);

        AndroidNetworking.get("https://portal.example/api/getInformasiDonasi.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataDonasi.clear();
                            // One DataInfo per array element, in reply order: a reply of three
                            // objects gives three rows, and an empty array gives an empty list.
                            for (int i= 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);
                                // getString throws JSONException if any of the five keys is
                                // missing, which leaves the loop early and skips installing the
                                // adapter below.
                                dataDonasi.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isidonasi"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("berkas")));
                            }
                            // A new adapter is created on every successful reply rather than
                            // notifying the existing one.
                            ListInfoAdapter adapter = new ListInfoAdapter(dataDonasi, InfoDonasiFragment.this.getContext());
                            recyclerDonasi.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // Only the spinner is stopped, so the rows from the last successful load
                        // stay on screen.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
