/*
 * Shows a contact screen made of a MapView with a marker on a fixed coordinate and five text
 * fields filled from separate GET requests. onCreateView starts the map and asks for it
 * asynchronously. It then runs getData after the refresh layout is posted, and again on every
 * swipe. Each request returns a JSON array whose first object supplies one string for one
 * TextView. The map and the text fields share no data.
 */
package com.norbetix.fragment;

import android.os.Bundle;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norbetix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback, so the map handed back by getMapAsync arrives in onMapReady.
 */
public class HubungiFragment extends Fragment implements OnMapReadyCallback {
    /**
     * latLng, gMap and cameraPosition are assigned only in onMapReady and stay null until the map
     * is ready.
     */
    LatLng latLng;
    GoogleMap gMap;
    CameraPosition cameraPosition;
    TextView tvAlamat, tvTelp, tvFb, tvIg, tvEmail;
    SwipeRefreshLayout swl;
    MapView mapView;

    /**
     * Empty public constructor so the framework can re-create the fragment.
     */
    public HubungiFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hubungi, container, false);

        mapView = view.findViewById(R.id.maps);
        // MapView must be told about the lifecycle by hand. onResume is called right away so the
        // map renders; pause and destroy are forwarded when the view is destroyed.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        // onMapReady runs on this fragment once the map has loaded, after onCreateView has
        // returned.
        mapView.getMapAsync(this);

        swl = view.findViewById(R.id.swl);
        tvAlamat = view.findViewById(R.id.tv_alamat);
        tvTelp = view.findViewById(R.id.tv_telp);
        tvFb = view.findViewById(R.id.tv_fb);
        tvIg = view.findViewById(R.id.tv_ig);
        tvEmail = view.findViewById(R.id.tv_email);

        // getContext() is passed here, while the home screen passes the application context.
        AndroidNetworking.initialize(getContext());

        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pause is forwarded before destroy, and both happen before the fragment's own view
        // teardown.
        mapView.onPause();
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * One MarkerOptions per fragment instance; only its position is set, so the marker has no
     * title or custom icon.
     */
    MarkerOptions markerOptions = new MarkerOptions();

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;

        // The coordinate is fixed in code and does not come from the alamat reply, so a changed
        // address on the server does not move the marker.
        latLng = new LatLng(-0.946352, 100.358859);

        // Zoom 15 on the target; animateCamera moves the view there smoothly instead of jumping.
        cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        markerOptions.position(latLng);
        // Each call adds a new marker, so a second onMapReady on the same map adds another marker
        // at the same spot.
        gMap.addMarker(markerOptions);
    }

    /**
     * Sends all five requests together. Each handler reads one key from element 0 only, so extra
     * elements are ignored. An empty array or a missing key throws JSONException, which is printed
     * and leaves that TextView unchanged. The spinner is stopped by the first reply or error of
     * the five.
     */
    public void getData() {
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getAlamat.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    JSONObject data = json.getJSONObject(0);
                    // alamat fills the address field only; the map keeps its own coordinate.
                    tvAlamat.setText(data.getString("alamat"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: " + anError);
            }
        });

        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getTelp.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    JSONObject data = json.getJSONObject(0);
                    tvTelp.setText(data.getString("telp"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: " + anError);
            }
        });

        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getFb.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    JSONObject data = json.getJSONObject(0);
                    tvFb.setText(data.getString("fb"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: " + anError);
            }
        });

        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getIg.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    JSONObject data = json.getJSONObject(0);
                    tvIg.setText(data.getString("ig"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: " + anError);
            }
        });

        swl.setRefreshing(true);
        // The last request sent; its reply can still come before the others, since the order is
        // set by the server and the network.
        AndroidNetworking.get("https://portal.example/api/getEmail.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    JSONObject data = json.getJSONObject(0);
                    tvEmail.setText(data.getString("email"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                swl.setRefreshing(false);
                Log.d("Error", "onError: " + anError);
            }
        });
    }
}
