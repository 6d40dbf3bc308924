package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.maps.MapView;
import com.norbetix.activity.GaleriActivity;
import com.norbetix.fragment.VisiMisiFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's screens that are not lists of posts. */
public class ScreensTest extends AppTest {

    /**
     * Shorthand for text(main, id). It reads the view with that id from the main activity, which
     * every test here launches first.
     */
    private String text(int id) {
        return text(main, id);
    }

    /** A tap on the view opens the zoom dialog, which shows the image. */
    private static void opensZoom(ImageView view) {
        // Robolectric records each dialog as it is created, so after the click the latest one is
        // taken to be the zoom dialog. If the click opened none, an older dialog or null comes
        // back and the checks below fail.
        view.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        PhotoView photo = dialog.findViewById(R.id.imageView);
        // The picture loads asynchronously, so the method waits for the PhotoView's drawable
        // rather than checking at once.
        await(() -> photo.getDrawable() != null);
    }

    @Test
    public void greeting() {
        launch();
        open(R.id.nav_sambutan);
        // The texts arrive from the server after the screen shows, so the test waits until the
        // greeting is filled before comparing.
        await(() -> text(R.id.tv_kata_sambutan).length() > 0);
        // Both values come from the sambutan record of the server's data, which reaches the screen
        // through getKataSambutan.
        assertEquals("Ir. Budi Santoso", text(R.id.tv_nama));
        assertTrue(text(R.id.tv_kata_sambutan).startsWith("Selamat datang di portal ikatan alumni."));
    }

    @Test
    public void visionAndMission() {
        launch();
        open(R.id.nav_visi_misi);
        await(() -> text(R.id.tv_visi).length() > 0);
        assertTrue(text(R.id.tv_visi).contains("Menjadi wadah alumni yang solid dan bermanfaat."));
        // No '<' may remain, so any markup in the record must not appear as literal tags.
        assertFalse(text(R.id.tv_visi).contains("<"));
    }

    @Test
    public void failedRequestLeavesTheScreenAsItWas() throws Exception {
        launch();
        open(R.id.nav_visi_misi);
        await(() -> text(R.id.tv_visi).length() > 0);
        // Keeps the first successful answer, to compare with after the failed request.
        String shown = text(R.id.tv_visi);
        SwipeRefreshLayout swl = main.findViewById(R.id.sw_layout);
        // The first load must have finished, so that the refreshing state checked below can only
        // come from the getData call.
        await(() -> !swl.isRefreshing());
        // a record the server can't answer: the request fails (HTTP 500)
        JSONObject visi = server.records("visi").getJSONObject(0);
        // records returns the server's own list rather than a copy. Removing deskripsi therefore
        // makes the server's getVisi projection throw on the missing field for every request until
        // the field is put back.
        Object deskripsi = visi.remove("deskripsi");
        try {
            ((VisiMisiFragment) shown()).getData();
            // getData must set the refreshing state before its request answers. The answer is
            // posted to the main thread from a background thread, so it cannot arrive within this
            // call.
            assertTrue(swl.isRefreshing());
            await(() -> !swl.isRefreshing());
            // After the error the text must still be the earlier answer, neither emptied nor
            // replaced.
            assertEquals(shown, text(R.id.tv_visi));
        } finally {
            // Restored in finally, so the record is whole again for later tests even when an
            // assertion above fails.
            visi.put("deskripsi", deskripsi);
        }
    }

    @Test
    public void organisationChartZooms() {
        launch();
        open(R.id.nav_struktur);
        ImageView chart = main.findViewById(R.id.iv_struktur);
        // Tapping needs both the image and the click listener. The test waits for the two together
        // rather than assume that one implies the other.
        await(() -> chart.getDrawable() != null && chart.hasOnClickListeners());
        opensZoom(chart);
    }

    @Test
    public void galleryShowsOnlyTheAlbumsPhotos() throws Exception {
        launch();
        open(R.id.nav_galeri);
        RecyclerView albums = rows(main, R.id.recycler_album);
        // The data holds two albums. The tap below picks the second, whose title the next screen's
        // toolbar must show.
        assertEquals(2, albums.getAdapter().getItemCount());
        failedRefreshKeepsRows(albums, "album");
        tap(albums, 1);
        GaleriActivity album = next(GaleriActivity.class);
        assertEquals("Bakti sosial", text(album, R.id.tv_toolbar));
        RecyclerView photos = rows(album, R.id.recycler_galeri);
        // The server's getGaleri keeps only the photos whose id_album equals the posted one, so
        // two rows here means only this album's photos were fetched.
        assertEquals(2, photos.getAdapter().getItemCount());
        failedRefreshKeepsRows(photos, "galeri");
        // Position 0's view holder exists only once the list is laid out. Its photo loads
        // asynchronously, hence the wait.
        ImageView photo = photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_foto);
        await(() -> photo.getDrawable() != null);
        opensZoom(photo);
    }

    @Test
    public void videoOpensByItsId() throws Exception {
        launch();
        open(R.id.nav_video);
        RecyclerView videos = rows(main, R.id.recycler_video);
        assertEquals(2, videos.getAdapter().getItemCount());
        failedRefreshKeepsRows(videos, "video");
        // getVideo's records are cut to idVid and thumbnail before sorting by date, so all their
        // dates are empty and compare equal. The stable sort then keeps the data file's order,
        // which makes position 1 the second video record.
        tap(videos, 1);
        // Robolectric records the activities that are started. This returns the intent that the
        // tap fired.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The video's id travels as the v query parameter of the intent's URI.
        assertEquals("eFgH5678uvw", intent.getData().getQueryParameter("v"));
    }

    @Test
    public void contact() {
        launch();
        open(R.id.nav_hub);
        // Each field comes from its own endpoint (getAlamat, getTelp, getFb, getIg, getEmail), and
        // those answers may arrive in any order, so the test waits for all five.
        await(() -> text(R.id.tv_email).length() > 0 && text(R.id.tv_alamat).length() > 0
                && text(R.id.tv_telp).length() > 0 && text(R.id.tv_fb).length() > 0 && text(R.id.tv_ig).length() > 0);
        assertEquals("Jl. Kampus No. 1, Padang", text(R.id.tv_alamat));
        assertEquals("0751-123456", text(R.id.tv_telp));
        assertEquals("Ikatan Alumni", text(R.id.tv_fb));
        assertEquals("@ikatanalumni", text(R.id.tv_ig));
        assertEquals("sekretariat@alumni.example", text(R.id.tv_email));
        MapView map = main.findViewById(R.id.maps);
        assertNotNull(map);
        // Checks that the map view holds content and is not just an empty inflated container.
        assertTrue(map.getChildCount() > 0);
    }
}
