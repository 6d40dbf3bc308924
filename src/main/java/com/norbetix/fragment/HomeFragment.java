/*
 * Builds the home screen from five GET requests that each return a JSON array. onCreateView binds
 * the views and wires the navigation buttons, then calls getData once the refresh layout has been
 * posted and again on every swipe. Each response handler fills one section: slider images, the
 * sambutan name and picture, the dataBeritaHome carousel, the event card and the dataPrestasi
 * list. The four lists are created once per view and reused across refreshes. The slider handler
 * also starts the Timer that auto-scrolls the slider, and onDestroyView cancels it.
 */
package com.norbetix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbetix.R;
import com.norbetix.activity.BeritaFullActivity;
import com.norbetix.adapter.ListBeritaHomeAdapter;
import com.norbetix.adapter.ListInfoAdapter;
import com.norbetix.adapter.ListSliderHomeAdapter;
import com.norbetix.model.DataInfo;
import com.norbetix.model.DataSambutan;
import com.norbetix.model.DataSlider;
import com.norbetix.utils.DateChange;
import com.norbetix.utils.LinePagerIndicatorDecoration;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private TextView tvJudulEvent, tvWaktuEvent, noEvent, lihatPrestasi, lihatBerita, tvNama;
    private ImageView ivEvent, ivNoEvent;
    private ImageButton ibDetailSambutan;
    private CircleImageView civKetua;
    private List<DataSlider> dataSlider;
    private List<DataSambutan> dataSambutan;
    /**
     * Both lists hold DataInfo built from the same five-argument shape; the second argument is
     * read from isiberita for dataBeritaHome and from isiprestasi for dataPrestasi.
     */
    private List<DataInfo> dataBeritaHome, dataPrestasi;
    private CardView cvEvent;
    private RecyclerView recyclerSlider, recyclerBeritaHome, recyclerPrestasi;
    private SwipeRefreshLayout swl;

    /**
     * Milliseconds between slider steps, used as the Timer period; the first step is scheduled
     * with no delay.
     */
    final int sliderPeriod = 3000;
    /**
     * Moves the slider; one per view, replaced on each slider load and cancelled with the view.
     */
    private Timer timer;

    /**
     * Empty public no-argument constructor, which the Fragment framework needs to re-create the
     * fragment.
     */
    public HomeFragment() {

    }


    /**
     * Returns the inflated view before any data has arrived; the sections are filled later by the
     * getData handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        swl = view.findViewById(R.id.sw_layout);
        civKetua = view.findViewById(R.id.civ_sambutan);
        tvNama = view.findViewById(R.id.tv_nama);

        cvEvent = view.findViewById(R.id.cv_event);
        tvJudulEvent = view.findViewById(R.id.tv_judul_event);
        tvWaktuEvent = view.findViewById(R.id.tv_waktu_event);
        ivNoEvent = view.findViewById(R.id.iv_no_event);
        ivEvent = view.findViewById(R.id.imageView2);
        noEvent = view.findViewById(R.id.no_event);
        lihatPrestasi = view.findViewById(R.id.lihatprestasi);
        lihatBerita = view.findViewById(R.id.lihatBerita);
        ibDetailSambutan = view.findViewById(R.id.ib_sambutan);

        recyclerSlider = view.findViewById(R.id.recycler_slider);
        // Fixed size tells the RecyclerView that changes to its content do not change its own
        // size, so adapter updates skip a re-layout of the parent.
        recyclerSlider.setHasFixedSize(true);

        recyclerBeritaHome = view.findViewById(R.id.recycler_beritaHome);
        recyclerBeritaHome.setHasFixedSize(true);

        recyclerPrestasi = view.findViewById(R.id.recycler_alumniprestasi);
        recyclerPrestasi.setHasFixedSize(true);
        // Only the prestasi list gets its layout manager here; the slider and berita lists get
        // theirs inside their response handlers, after each adapter is set.
        recyclerPrestasi.setLayoutManager(new LinearLayoutManager(getContext()));

        swl.setColorSchemeColors(Color.parseColor("#03ac0e"));

        // PagerSnapHelper makes a fling settle on a single slider item, so the slider pages one
        // image at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerSlider);


        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The NavController is looked up from the fragment's root view at click time, not
                // stored.
                Navigation.findNavController(getView()).navigate(R.id.nav_hub);
            }
        });

        ibDetailSambutan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.nav_sambutan);
            }
        });

        lihatBerita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one starts an activity with an Intent instead of
                // going through the navigation graph.
                Intent intent = new Intent(getActivity(), BeritaFullActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });

        lihatPrestasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.nav_prestasi);
            }
        });

        // These list objects are kept for the life of the view; the handlers clear and refill them
        // instead of replacing them.
        dataSlider = new ArrayList<>();
        dataSambutan = new ArrayList<>();
        dataBeritaHome = new ArrayList<>();
        dataPrestasi = new ArrayList<>();
        // The networking library is initialised before getData issues any request, here with the
        // application context rather than the activity.
        AndroidNetworking.initialize(getActivity().getApplicationContext());

        // Posting runs the first load after the layout has been attached, so the spinner that
        // getData turns on can be shown.
        swl.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });

        swl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Each response handler empties its own list when its reply arrives, so the rows
                // stay shown until then and late replies add no duplicates.
                getData();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // timer stays null until a slider reply has been handled, so this check covers a view
        // destroyed before that.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Starts all five requests in one pass; the replies can arrive in any order. Every handler
     * turns the spinner off on success or error, so the spinner stops at the first reply, not the
     * last. A JSONException is printed and the rest of that handler is skipped.
     */
    public void getData() {
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getSlider.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    dataSlider.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = json.getJSONObject(i);

                        // Each element must carry a gambar string; a missing key throws and stops
                        // the loop.
                        dataSlider.add(new DataSlider(data.getString("gambar")));
                    }
                    // A new adapter is built on every load, over the same list object.
                    ListSliderHomeAdapter adapter = new ListSliderHomeAdapter(dataSlider, getContext());
                    recyclerSlider.setAdapter(adapter);

                    // Final so the timer task below can capture it and read positions from this
                    // same instance.
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);

                    recyclerSlider.setLayoutManager(linearLayoutManager);
                    // The indicator replaces the one that an earlier load added.
                    if (recyclerSlider.getItemDecorationCount() != 0) {
                        recyclerSlider.removeItemDecorationAt(0);
                    }
                    recyclerSlider.addItemDecoration(new LinePagerIndicatorDecoration());

                    // Auto-advance the slider, wrapping back to the first item at the end
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The new Timer replaces the previous one, so repeated refreshes leave a
                    // single task moving the slider.
                    timer =new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The views are read and scrolled on the main thread.
                            recyclerSlider.post(new Runnable() {
                                @Override
                                public void run() {
                                    // NO_POSITION means no item is laid out yet, so nothing is
                                    // scrolled until the list has been measured.
                                    if(linearLayoutManager.findFirstVisibleItemPosition()!= RecyclerView.NO_POSITION){
                                        // Example with 3 items: last fully visible 0 scrolls to 1,
                                        // then 1 to 2, and at 2, which equals getItemCount()-1, it
                                        // scrolls back to 0, one step every 3000 ms. If no item is
                                        // fully visible, the position is -1 and the step targets
                                        // item 0.
                                        if(linearLayoutManager.findLastCompletelyVisibleItemPosition() < (adapter.getItemCount()-1)){
                                            linearLayoutManager.smoothScrollToPosition(recyclerSlider,new RecyclerView.State(),linearLayoutManager.findLastCompletelyVisibleItemPosition()+1);
                                        }else if(linearLayoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount()-1)){
                                            linearLayoutManager.smoothScrollToPosition(recyclerSlider,new RecyclerView.State(),0);
                                        }
                                    }
                                }
                            });
                        }
                    },0,sliderPeriod);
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


        // The spinner is set again before each request, but all five calls happen before any reply
        // is handled.
        swl.setRefreshing(true);
        AndroidNetworking.get("https://portal.example/api/getKataSambutan.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    dataSambutan.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = json.getJSONObject(i);

                        // Every element is stored in the list, but civKetua and tvNama are
                        // overwritten for each element, so the last element's picture and name are
                        // what stays shown.
                        dataSambutan.add(new DataSambutan(data.getString("nama"), data.getString("deskripsi"), data.getString("gambar")));

                        // Picasso loads the image from the gambar value asynchronously and sets it
                        // into the circular view when it arrives.
                        Picasso.get().load(data.getString("gambar")).into(civKetua);
                        tvNama.setText(data.getString("nama"));

                    }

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
        AndroidNetworking.get("https://portal.example/api/getBeritaHome.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    dataBeritaHome.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = json.getJSONObject(i);

                        // The keys are passed in this order as the DataInfo constructor arguments;
                        // any missing key throws and ends the loop.
                        dataBeritaHome.add(new DataInfo(data.getString("judul"), data.getString("isiberita"), data.getString("posting_by"), data.getString("tgl_posting"), data.getString("gambar")));
                    }

                    ListBeritaHomeAdapter adapter = new ListBeritaHomeAdapter(dataBeritaHome, getContext());
                    recyclerBeritaHome.setAdapter(adapter);

                    // A new horizontal, non-reversed layout manager is set after the adapter on
                    // every load.
                    recyclerBeritaHome.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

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
        AndroidNetworking.get("https://portal.example/api/getEvent.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("Sukses", "onResponse: " + json);
                try {
                    // Only the first element is read. An empty array throws JSONException, which
                    // is printed and leaves the event views as they were.
                    JSONObject data = json.getJSONObject(0);
                    // The match ignores case, so aktif or AKTIF also show the event; any other
                    // status shows the empty-event views. The two branches toggle the same five
                    // views in opposite ways, so the event and the empty state are never both
                    // visible.
                    if (data.getString("status").equalsIgnoreCase("Aktif")) {
                        tvJudulEvent.setVisibility(View.VISIBLE);
                        tvWaktuEvent.setVisibility(View.VISIBLE);
                        ivEvent.setVisibility(View.VISIBLE);

                        ivNoEvent.setVisibility(View.GONE);
                        noEvent.setVisibility(View.GONE);

                        DateChange dateChange = new DateChange();
                        tvJudulEvent.setText(data.getString("judul"));
                        // The tgl value is reformatted by DateChange before it is shown.
                        tvWaktuEvent.setText(dateChange.changeFormatDate(data.getString("tgl")));
                    }
                    else {
                        ivEvent.setVisibility(View.GONE);
                        tvJudulEvent.setVisibility(View.GONE);
                        tvWaktuEvent.setVisibility(View.GONE);

                        ivNoEvent.setVisibility(View.VISIBLE);
                        noEvent.setVisibility(View.VISIBLE);
                    }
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
        AndroidNetworking.get("https://portal.example/api/getPrestasiHome.php").setPriority(Priority.HIGH).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray json) {
                swl.setRefreshing(false);
                Log.d("PrestasiSukses", "onResponse: " + json);
                try {
                    dataPrestasi.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject data = json.getJSONObject(i);
                        dataPrestasi.add(new DataInfo(data.getString("judul"), data.getString("isiprestasi"), data.getString("posting_by"), data.getString("tgl_posting"), data.getString("gambar")));
                    }

                    // The prestasi list keeps the vertical layout manager set in onCreateView, so
                    // only the adapter is replaced here.
                    ListInfoAdapter adapter = new ListInfoAdapter(dataPrestasi, getContext());
                    recyclerPrestasi.setAdapter(adapter);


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
