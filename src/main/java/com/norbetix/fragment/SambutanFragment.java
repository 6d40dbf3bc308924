/*
 * Fetches a JSON array and fills a single profile screen from it: a circular image, a name line
 * and an HTML-formatted text block. getData runs once after the view is created and again on each
 * pull-down, where the model list is cleared first. Every reply appends one DataSambutan per
 * element and writes that element into the same three views, so with several elements the last one
 * is what remains on screen.
 */
package com.norbetix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.norbetix.R;
import com.norbetix.model.DataSambutan;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SambutanFragment extends Fragment {
    private SwipeRefreshLayout swl;
    private CircleImageView civKetua;
    private TextView tvKataSambutan, tvNama;
    /**
     * Starts empty in onCreateView and only grows in onResponse, so it must be cleared before a
     * reload to avoid keeping entries from earlier replies.
     */
    private List<DataSambutan> dataSambutan;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_sambutan, container, false);
        swl = view.findViewById(R.id.sw_layout);
        civKetua = view.findViewById(R.id.civ_sambutan);
        tvKataSambutan = view.findViewById(R.id.tv_kata_sambutan);
        tvNama = view.findViewById(R.id.tv_nama);

        // Sets the colour of the refresh spinner from a hex colour string.
        swl.setColorSchemeColors(Color.parseColor("#03ac0e"));

        dataSambutan = new ArrayList<>();

        // Initialised with the application context taken from the host activity, so getActivity
        // must be non-null when the view is created.
        AndroidNetworking.initialize(getActivity().getApplicationContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                SambutanFragment.this.getData();
            }
        });

        //untuk refresh halaman
        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared before fetching because onResponse only appends; without it, two swipes
                // over a one-element reply would leave three entries.
                dataSambutan.clear();
                getData();
            }
        });

        return view;
    }

    public void getData() {
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getKataSambutan.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // For a reply of two elements the views are written twice and the
                            // second element wins; an empty array leaves the views as they were.
                            for (int i= 0; i < response.length(); i++){
                                JSONObject data = response.getJSONObject(i);
                                dataSambutan.add(new DataSambutan(
                                        data.getString("nama"),
                                        data.getString("deskripsi"),
                                        data.getString("gambar")
                                ));
                                // Picasso downloads the image from the "gambar" URL and sets it
                                // into the circular view when the load finishes.
                                Picasso.get()
                                        .load(data.getString("gambar"))
                                        .into(civKetua);
                                tvNama.setText(data.getString("nama"));
                                // The "deskripsi" value is parsed as HTML, so its markup is
                                // rendered as styled text rather than shown literally.
                                tvKataSambutan.setText(Html.fromHtml(data.getString("deskripsi")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // On failure the spinner stops and the views keep whatever the last
                        // successful reply put there.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });

    }
}
