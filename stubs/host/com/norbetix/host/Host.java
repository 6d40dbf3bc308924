/*
 * The host's part that Robolectric, standing in for a device, leaves undone: the stand-in API server
 * is started once per JVM, the manifest's content providers are created as a device creates them,
 * and the main thread is run until a screen shows what it waits for. Used by the start command
 * (AppLauncher) and the tests.
 */
package com.norbetix.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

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
