/*
 * Loads one image URL from a JSON array and shows it in an ImageView, with pull-to-refresh to load
 * again. After a successful reply, tapping the image opens a dialog with the same image in a
 * PhotoView, which supports zooming and panning. getData runs once after the view is created and
 * on every swipe, and each success replaces both the image and the click listener.
 */
package com.norbetix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.norbetix.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrukturFragment extends Fragment {
    private SwipeRefreshLayout swl;
    /**
     * Holds the image from the first array element and is the tap target that opens the enlarged
     * view.
     */
    private ImageView ivStruktur;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_struktur, container, false);
        swl = view.findViewById(R.id.sw_layout);
        ivStruktur = view.findViewById(R.id.iv_struktur);

        // Colour of the refresh spinner, parsed from a hex string.
        swl.setColorSchemeColors(Color.parseColor("#03ac0e"));

        // Uses the host activity's application context, so the fragment must be attached when
        // onCreateView runs.
        AndroidNetworking.initialize(getActivity().getApplicationContext());

        //untuk refresh halaman saat pertama kali dibuka
        swl.post(new Runnable() {
            @Override
            public void run() {
                StrukturFragment.this.getData();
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

    public void getData()
    {
        // Turns the spinner on for the posted first load as well, where no swipe has done it.
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getStrukturOrganisasi.php")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        swl.setRefreshing(false);
                        Log.d("Sukses", "onResponse: " + response);
                        try {
                            // Only element 0 is used; an empty array or a missing "gambar" key
                            // throws JSONException, leaving the previous image and click listener
                            // in place.
                            JSONObject data = response.getJSONObject(0);
                            Picasso.get()
                                    .load(data.getString("gambar"))
                                    .into(ivStruktur);
                            // Until the first successful reply no listener is set, so taps on the
                            // image do nothing; a later success replaces the listener with one
                            // bound to the new data.
                            ivStruktur.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A new dialog and view are built on every tap, so nothing is
                                    // reused between openings.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(StrukturFragment.this.getContext());
                                    // Inflated without a parent, because the dialog supplies the
                                    // container through setView.
                                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom_layout,null);
                                    PhotoView ivCustomImage = dialogView.findViewById(R.id.imageView);
                                    // Reads the URL again from the captured data object, so the
                                    // dialog shows the image from the reply that set this
                                    // listener.
                                    try {
                                        Picasso.get()
                                                .load(data.getString("gambar"))
                                                .into(ivCustomImage);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    builder.setView(dialogView);
                                    AlertDialog dialog = builder.create();
                                    // The dialog has no buttons, so it is dismissed by the
                                    // standard back or outside-tap behaviour.
                                    dialog.show();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swl.setRefreshing(false);
                        // Failure keeps the current image and listener and only stops the spinner.
                        Log.d("Error", "onError: "+ anError);
                    }
                });
    }
}
