/*
 * Lists news items fetched as a JSON array from the server in a vertical RecyclerView with
 * pull-to-refresh. onCreate sets up the views and the networking library, then triggers getData
 * once after layout and again on each swipe. getData keeps the spinner on while the request runs,
 * rebuilds dataBerita from the reply and attaches a new ListInfoAdapter over it.
 */
package com.norbetix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

public class BeritaFullActivity extends AppCompatActivity {

    RecyclerView recyclerBerita;
    SwipeRefreshLayout swl;
    TextView tvToolbar;
    ImageButton ibBack;

    /**
     * Owned by this activity and shared by every adapter it creates; refilled in place on each
     * successful reply.
     */
    private List<DataInfo> dataBerita;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_full);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        swl = findViewById(R.id.swl);
        recyclerBerita = findViewById(R.id.recycler_beritaFull);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip a
        // relayout.
        recyclerBerita.setHasFixedSize(true);

        recyclerBerita.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbar.setText("Berita");

        dataBerita = new ArrayList<>();

        // Called on every creation of this screen, before any request is built.
        AndroidNetworking.initialize(this);
        // Posting to the layout's queue delays the first load until the view is attached, so
        // setRefreshing(true) in getData shows the spinner.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        // Each swipe issues a fresh request, and its result replaces the whole list rather than
        // adding to it.
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    public void getData() {
        swl.setRefreshing(true);
        // A GET with no parameters at high priority; the reply must be a top-level JSON array.
        AndroidNetworking.get("https://alumni.example/api/getBeritaFull.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataBerita.clear();

                            // Each element needs all five string keys. For example, an item
                            // lacking "gambar" makes getString throw and ends the loop, and the
                            // catch leaves the earlier items in the list without attaching a new
                            // adapter.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataBerita.add(new DataInfo(
                                                jsonObject.getString("judul"),
                                                jsonObject.getString("isiberita"),
                                                jsonObject.getString("posting_by"),
                                                jsonObject.getString("tgl_posting"),
                                                jsonObject.getString("gambar")
                                        )
                                );
                            }

                            // A new adapter is made for every reply instead of notifying the old
                            // one; an empty array yields an adapter with no rows.
                            ListInfoAdapter adapter = new ListInfoAdapter(dataBerita, getApplicationContext());
                            recyclerBerita.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // On failure only the spinner is stopped; the list keeps whatever was
                        // shown before.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }
}
