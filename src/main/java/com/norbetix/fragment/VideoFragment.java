/*
 * Fetches a JSON array of videos and shows them in a two-column grid, reloading on
 * pull-to-refresh. onCreateView sets up the grid, the empty list and both triggers for getData. A
 * successful reply clears and refills the list with one DataVideo per element and attaches a new
 * ListVideoAdapter; a failure stops the spinner and logs.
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
import com.norbetix.adapter.ListVideoAdapter;
import com.norbetix.model.DataVideo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {
    RecyclerView recyclerVideo;
    /**
     * Refilled in place by each reply and handed to each new adapter, so every adapter shares this
     * one list.
     */
    private List<DataVideo> dataVideo;
    SwipeRefreshLayout swl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        swl = view.findViewById(R.id.sw_layout);
        recyclerVideo = view.findViewById(R.id.recycler_video);
        recyclerVideo.setHasFixedSize(true);
        // Two spans per row: five videos fill three rows, the last holding a single cell.
        recyclerVideo.setLayoutManager(new GridLayoutManager(VideoFragment.this.getContext(), 2));

        dataVideo = new ArrayList<>();

        // Networking setup with this fragment's context, required before getData builds its
        // request.
        AndroidNetworking.initialize(VideoFragment.this.getContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                VideoFragment.this.getData();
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

        // The spinner is set here because the first, posted load is not started by a swipe.
        swl.setRefreshing(true);

        AndroidNetworking.get("https://portal.example/api/getVideo.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataVideo.clear();
                            // One grid cell per element, in reply order; an empty array leaves the
                            // grid with no cells.
                            for (int i= 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);
                                // Only "idVid" and "thumbnail" are read; if either is missing,
                                // getString throws and the adapter below is not replaced.
                                dataVideo.add(new DataVideo(
                                        data.getString("idVid"),
                                        data.getString("thumbnail")));
                            }
                            // A new adapter per successful reply rather than a change notification
                            // on the old one.
                            ListVideoAdapter adapter = new ListVideoAdapter(dataVideo, VideoFragment.this.getContext());
                            recyclerVideo.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // On error the grid keeps the cells from the last successful load.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
