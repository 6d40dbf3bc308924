package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.norbetix.activity.AkunActivity;
import com.norbetix.activity.BeritaFullActivity;
import com.norbetix.fragment.HomeFragment;
import com.norbetix.host.Host;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Drives MainActivity against the test server. It covers the home screen's slider, greeting, event
 * and lists, and two refreshes in flight at once. It also checks the timer thread that the home
 * runs and stops on leaving, the home links, every drawer entry, and the event block when the
 * event's status changes.
 */
public class MainActivityTest extends AppTest {

    private String text(int id) {
        return text(main, id);
    }

    @Test
    public void homeShowsServerContent() throws Exception {
        launch();
        assertEquals(R.id.nav_home, destination());
        RecyclerView slider = rows(main, R.id.recycler_slider);
        // Filled slider rows do not mean the greeting name and the event block are shown yet, so
        // the test waits for both.
        await(() -> text(R.id.tv_nama).length() > 0 && main.findViewById(R.id.tv_judul_event).getVisibility() == View.VISIBLE);
        assertEquals(3, slider.getAdapter().getItemCount());
        assertEquals("Ir. Budi Santoso", text(R.id.tv_nama));
        assertEquals("Reuni Akbar 2026", text(R.id.tv_judul_event));
        assertEquals("20 Desember 2026", text(R.id.tv_waktu_event));
        assertEquals(View.GONE, main.findViewById(R.id.no_event).getVisibility());
        // the newest three of the four news and achievements
        RecyclerView news = rows(main, R.id.recycler_beritaHome);
        assertEquals(3, news.getAdapter().getItemCount());
        assertEquals("Pelantikan pengurus baru",
                ((TextView) news.getChildAt(0).findViewById(R.id.tv_judul_berita)).getText().toString());
        assertEquals(3, rows(main, R.id.recycler_alumniprestasi).getAdapter().getItemCount());
        // two pulls before any reply: each reply replaces the rows, and one timer moves the slider
        long timers = timers();
        SwipeRefreshLayout swl = main.findViewById(R.id.sw_layout);
        pull(swl);
        pull(swl);
        // The condition never holds, so this just idles for 1.5 s to let both replies arrive.
        Host.idleUntil(() -> false, 1500);
        assertEquals(3, news.getAdapter().getItemCount());
        assertEquals(3, slider.getAdapter().getItemCount());
        await(() -> timers() == timers);
        // leaving the screen stops its timer
        open(R.id.nav_sambutan);
        await(() -> timers() == timers - 1);
    }

    /**
     * java.util.Timer names its thread Timer-N by default, so counting live threads with that
     * prefix counts the running timers of any owner.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void homeLinksOpenTheirScreens() {
        launch();
        // Each pair is a view on the home screen and the destination its click should reach.
        int[][] links = {{R.id.fab, R.id.nav_hub}, {R.id.ib_sambutan, R.id.nav_sambutan}, {R.id.lihatprestasi, R.id.nav_prestasi}};
        for (int[] link : links) {
            main.findViewById(link[0]).performClick();
            await(() -> true);
            assertEquals(link[1], destination());
            main.getOnBackPressedDispatcher().onBackPressed();
            // Waiting for lihatBerita makes sure the home view is rebuilt before the next link is
            // clicked.
            await(() -> destination() == R.id.nav_home && main.findViewById(R.id.lihatBerita) != null);
        }
        // This link starts BeritaFullActivity instead of moving within the nav graph.
        main.findViewById(R.id.lihatBerita).performClick();
        next(BeritaFullActivity.class);
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        launch();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(15, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            int entry = menu.getItem(i).getItemId();
            open(entry);
            // The profile entry starts AkunActivity instead of a nav destination, so the
            // destination check is skipped for it.
            if (entry == R.id.nav_akun) {
                next(AkunActivity.class);
                continue;
            }
            assertEquals(entry, destination());
            // A non-null view shows that the destination's fragment created its view.
            assertNotNull(shown().getView());
        }
    }

    @Test
    public void eventShownOnlyWhileActive() throws Exception {
        launch();
        await(() -> main.findViewById(R.id.tv_judul_event).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_no_event).getVisibility());
        // Marks the second event record Selesai, after which the home should show its no-event
        // state.
        JSONObject event = server.records("event").getJSONObject(1);
        event.put("status", "Selesai");
        try {
            ((HomeFragment) shown()).getData();
            await(() -> main.findViewById(R.id.no_event).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_event).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.imageView2).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.tv_judul_event).getVisibility());
        } finally {
            // Restores the status even when an assertion above fails.
            event.put("status", "Aktif");
        }
    }
}
