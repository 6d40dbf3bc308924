/*
 * Shows the photos of one album in a two-column grid with pull-to-refresh. The album arrives as a
 * DataAlbum under EXTRA_GALERI; its title goes into the toolbar, and getData posts its id to the
 * server. Each successful JSON array reply rebuilds dataGaleri and attaches a new
 * ListGaleriAdapter.
 */
package com.norbetix.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.norbetix.R;
import com.norbetix.adapter.ListGaleriAdapter;
import com.norbetix.model.DataAlbum;
import com.norbetix.model.DataSlider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaleriActivity extends AppCompatActivity {

    /**
     * Senders must use this key; without it the toolbar title is not set and id stays null for the
     * request.
     */
    public static final String EXTRA_GALERI = "detail_galeri";
    RecyclerView recyclerGaleri;
    SwipeRefreshLayout swl;
    TextView tvToolbar;
    ImageButton ibBack;

    private List<DataSlider> dataGaleri;

    /**
     * Album id from the extra. Every getData call reads it, so it has to be set before the first
     * post runs.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galeri);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        swl = findViewById(R.id.swl);
        recyclerGaleri = findViewById(R.id.recycler_galeri);
        recyclerGaleri.setHasFixedSize(true);

        // The span count of 2 gives two photos per row.
        recyclerGaleri.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        dataGaleri = new ArrayList<>();

        DataAlbum album = getIntent().getParcelableExtra(EXTRA_GALERI);

        if (album != null){
            tvToolbar.setText(album.getJudulAlbum());
            id = album.getIdAlbum();
        }


        AndroidNetworking.initialize(this);
        // Deferred until the layout is attached, so the spinner set in getData is shown and the id
        // from onCreate is already in place.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    public void getData() {
        swl.setRefreshing(true);
        // A POST with the album id as form field "id_album"; the reply must be a top-level JSON
        // array.
        AndroidNetworking.post("https://alumni.example/api/getGaleri.php")
                .addBodyParameter("id_album", id)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: "+response);
                        try {
                            // Emptied only once the reply is here, so the rows stay shown until then.
                            dataGaleri.clear();

                            // Only the "foto" string of each element is kept, one DataSlider per
                            // photo; for example, a reply of three objects gives three grid cells.
                            // A missing "foto" throws, and the catch skips attaching a new
                            // adapter.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                dataGaleri.add(new DataSlider(
                                        jsonObject.getString("foto")
                                        )
                                );
                            }

                            // A new adapter is made for each reply, wrapping the same list object.
                            ListGaleriAdapter adapter = new ListGaleriAdapter(dataGaleri, getApplicationContext());
                            recyclerGaleri.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // A failed request only stops the spinner; the grid keeps whatever it showed
                    // before.
                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        Log.d("Error", "onError: "+anError);
                    }
                });
    }
}
