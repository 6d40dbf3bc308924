/*
 * The host's part that Robolectric, standing in for a device, leaves undone: the stand-in API server
 * is started once per JVM, the manifest's content providers are created as a device creates them,
 * the main thread is run until a screen shows what it waits for, and a drawer entry is tapped. Used by the start command
 * (AppLauncher) and the tests.
 */
package com.norbetix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.norbetix.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Host {

    private static PortalServer server;

    private Host() {
    }

    /**
     * Starts the API server unless this JVM runs one already (each Robolectric sandbox loads its
     * own copy of this class, so a system property marks it), and creates the app's providers.
     * Returns the server where this copy started it, else null.
     */
    public static PortalServer start() throws Exception {
        synchronized (System.class) {
            if (System.getProperty("portal.server.started") == null) {
                server = PortalServer.start();
                System.setProperty("portal.server.started", "true");
            }
        }
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = packages.getPackageInfo("com.norbetix", PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class))
                        .create(provider);
            }
        }
        return server;
    }

    /** Opens the drawer and taps the entry, as a user does. */
    public static void open(Activity main, int entry) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(entry, 0);
        drawer.closeDrawer(GravityCompat.START, false);
    }

    /** Runs the main thread until the condition holds; false when timeoutMillis pass first. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // the clock moves on as on a device, so delayed messages (Picasso's batches) arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
    }
}
