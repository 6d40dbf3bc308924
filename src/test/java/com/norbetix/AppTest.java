package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbetix.host.Host;
import com.norbetix.host.PortalServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server and the app as a device would, and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started again before each test. Tests change its records in place and put them back in
     * finally.
     */
    protected PortalServer server;
    protected MainActivity main;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
    }

    protected MainActivity launch() {
        // setup runs create, start and resume, as a device shows the activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    protected void open(int entry) {
        Host.open(main, entry);
        // The condition is already true, so this never times out.
        await(() -> true);
    }

    protected int destination() {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The screen that the nav host shows now. */
    protected Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void await(BooleanSupplier condition) {
        try {
            // Fails with "timed out" when the condition is still false after 10000.
            assertTrue("timed out", Host.idleUntil(condition, 10000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The list once the server's rows have arrived. */
    protected static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits for laid-out children too, since tap needs a view holder at the position.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /** A pull to refresh, as the user's swipe ends it. */
    protected static void pull(SwipeRefreshLayout swl) {
        swl.setRefreshing(true);
        // setRefreshing(true) doesn't call the listener; only a finished drag does, so the
        // listener is read from SwipeRefreshLayout's private field mListener. Renaming that field
        // in the library breaks this.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swl, "mListener").onRefresh();
    }

    /** A pull to refresh whose request fails (HTTP 500) leaves the rows that were shown. */
    protected void failedRefreshKeepsRows(RecyclerView rows, String records) throws JSONException {
        SwipeRefreshLayout swl = (SwipeRefreshLayout) rows.getParent();
        // Lets the first load finish, so its reply isn't taken for the refresh's.
        await(() -> !swl.isRefreshing());
        int shown = rows.getAdapter().getItemCount();
        // a record the server can't answer, for it lacks its first field
        JSONObject record = server.records(records).getJSONObject(0);
        String field = record.keys().next();
        Object value = record.remove(field);
        try {
            pull(swl);
            await(() -> !swl.isRefreshing());
            assertEquals(shown, rows.getAdapter().getItemCount());
        } finally {
            record.put(field, value);
        }
    }

    protected static void tap(RecyclerView list, int position) {
        // Throws NullPointerException when the position is not laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }

    /** The activity that the app started last, created as the system would create it. */
    protected static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so its extras reach the activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
