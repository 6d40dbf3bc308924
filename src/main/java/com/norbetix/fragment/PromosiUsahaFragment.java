/*
 * Requests a JSON array from a fixed endpoint and renders it as a vertical list of DataInfo rows
 * through ListInfoAdapter. Loading happens in getData, which is posted once when the view is
 * created and called again on every pull-down of the SwipeRefreshLayout. A successful reply clears
 * and refills the shared list, then attaches a new adapter. A failed request just stops the
 * refresh indicator and logs.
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

public class PromosiUsahaFragment extends Fragment {
    private SwipeRefreshLayout swl;
    private RecyclerView recyclerUsaha;
    /**
     * Backing list created in onCreateView; replies clear and refill it in place, so the adapter
     * always gets this same list instance.
     */
    private List<DataInfo> dataUsaha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_promosi_usaha, container, false);
        // Both ids must exist in this layout.
        swl = view.findViewById(R.id.sw_layout);
        recyclerUsaha = view.findViewById(R.id.recycler_usaha);
        // The list area keeps a fixed size regardless of how many rows the adapter holds, letting
        // RecyclerView avoid measuring itself on each change.
        recyclerUsaha.setHasFixedSize(true);
        recyclerUsaha.setLayoutManager(new LinearLayoutManager(PromosiUsahaFragment.this.getContext()));

        dataUsaha = new ArrayList<>();

        // Initialises the networking library with this fragment's context before any request is
        // built.
        AndroidNetworking.initialize(PromosiUsahaFragment.this.getContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                PromosiUsahaFragment.this.getData();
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
        // Shows the spinner for both the posted first load and later refreshes, since the first
        // load comes without a swipe.
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getPromosiUsaha.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataUsaha.clear();
                            // Each element becomes one row in reply order, so four objects give
                            // four rows and an empty array leaves no rows.
                            for (int i= 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);
                                // Reads "isiusaha" as the body and "gambar" as the image; a
                                // missing key makes getString throw JSONException, so no adapter
                                // is installed for that reply.
                                dataUsaha.add(new DataInfo(
                                        data.getString("judul"),
                                        data.getString("isiusaha"),
                                        data.getString("posting_by"),
                                        data.getString("tgl_posting"),
                                        data.getString("gambar")));
                            }
                            // Builds a fresh adapter per successful reply, which makes the
                            // RecyclerView drop its old one.
                            ListInfoAdapter adapter = new ListInfoAdapter(dataUsaha, PromosiUsahaFragment.this.getContext());
                            recyclerUsaha.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // Errors leave the current rows untouched and only end the refresh
                        // animation.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
