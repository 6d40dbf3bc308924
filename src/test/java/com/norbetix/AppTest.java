package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norbetix.host.Host;
import com.norbetix.host.PortalServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server and the app as a device would, and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PortalServer server;
    protected MainActivity main;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
    }

    protected MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** Opens the drawer and taps the entry, as a user does. */
    protected void open(int entry) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(entry, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        await(() -> true);
    }

    protected int destination() {
        return Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    protected static void await(BooleanSupplier condition) {
        try {
            assertTrue("timed out", Host.idleUntil(condition, 10000));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The list once the server's rows have arrived. */
    protected static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    protected static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }

    /** The activity that the app started last, created as the system would create it. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
