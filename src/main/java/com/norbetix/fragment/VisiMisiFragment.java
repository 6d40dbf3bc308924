/*
 * Fetches a JSON array and shows the "deskripsi" text of its first element as HTML in one
 * TextView. getData runs once after the view is created and again on each pull-down of the
 * SwipeRefreshLayout. A failed request or an unusable reply leaves the current text and just stops
 * the spinner.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisiMisiFragment extends Fragment {
    private SwipeRefreshLayout swl;
    /**
     * Receives the rendered HTML from the first array element of each successful reply.
     */
    private TextView tvVisi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_visi_misi, container, false);
        swl = view.findViewById(R.id.sw_layout);
        tvVisi = view.findViewById(R.id.tv_visi);

        // Sets the refresh spinner's colour from a hex string.
        swl.setColorSchemeColors(Color.parseColor("#03ac0e"));

        // The library is initialised with the host activity's application context, which needs the
        // fragment to be attached at this point.
        AndroidNetworking.initialize(getActivity().getApplicationContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                VisiMisiFragment.this.getData();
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


    public void getData(){
        //tampilkan indikator refresh selama data diambil
        swl.setRefreshing(true);

        AndroidNetworking.get("https://portal.example/api/getVisi.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);

                        try {

                            // Only element 0 is read; an empty array or a missing "deskripsi" key
                            // throws JSONException and the previous text stays.
                            JSONObject data = response.getJSONObject(0);
                            // Html.fromHtml turns the markup into styled text, so tags are
                            // rendered instead of shown.
                            tvVisi.setText(Html.fromHtml(data.getString("deskripsi")));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // Failure leaves the current text in place and only ends the refresh
                        // animation.
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: " + anError);
                    }
                });
    }
}
