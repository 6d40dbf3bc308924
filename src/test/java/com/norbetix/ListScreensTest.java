/*
 * Runs each list screen against the test server, opening it through the drawer or directly. Each
 * test checks the row count, checks that a failed refresh keeps the rows, then taps a row and
 * checks the detail screen it starts. The donation list goes one step further and opens its
 * document in a WebView reader.
 */
package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbetix.activity.BacaPdfActivity;
import com.norbetix.activity.BeritaFullActivity;
import com.norbetix.activity.DetailActivity;
import com.norbetix.activity.DetailDaftarDonasiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lists of posts: rows from the server, and a tap opens that row's detail. */
public class ListScreensTest extends AppTest {

    /** Opens the drawer entry, checks the rows and opens the first row's detail. */
    private DetailActivity detailOf(int entry, int list, String records, int count, String title) throws Exception {
        launch();
        open(entry);
        RecyclerView rows = rows(main, list);
        assertEquals(count, rows.getAdapter().getItemCount());
        // Runs before the tap, so the row tapped is one that stayed through the failed refresh.
        failedRefreshKeepsRows(rows, records);
        tap(rows, 0);
        DetailActivity detail = next(DetailActivity.class);
        assertEquals(title, text(detail, R.id.tv_judul));
        return detail;
    }

    @Test
    public void allNewsRefreshesAndOpensDetail() throws Exception {
        // The full news list is an activity, so it is built directly rather than opened from the
        // drawer.
        BeritaFullActivity activity = Robolectric.buildActivity(BeritaFullActivity.class).setup().get();
        RecyclerView rows = rows(activity, R.id.recycler_beritaFull);
        assertEquals(4, rows.getAdapter().getItemCount());
        SwipeRefreshLayout swl = activity.findViewById(R.id.swl);
        // Waits out the first load's spinner, so the pull below starts a second load rather than
        // overlapping the first.
        await(() -> !swl.isRefreshing());
        // a pull to refresh loads the list again: the reply replaces the rows, not doubled
        pull(swl);
        await(() -> !swl.isRefreshing() && rows.getAdapter().getItemCount() > 0);
        assertEquals(4, rows.getAdapter().getItemCount());
        failedRefreshKeepsRows(rows, "berita");
        // Waits for the rows to be laid out again after the refreshes before tapping.
        tap(rows(activity, R.id.recycler_beritaFull), 0);
        DetailActivity detail = next(DetailActivity.class);
        assertEquals("Pelantikan pengurus baru", text(detail, R.id.tv_judul));
        assertEquals("Penulis : Admin, ", text(detail, R.id.tv_penulis));
        // The server's yyyy-MM-dd date as DateChange renders it: month 12 becomes Desember, and
        // the day is printed without a leading zero.
        assertEquals("5 Desember 2026", text(detail, R.id.tv_tgl));
        // trim ignores whitespace around the shown body.
        assertEquals("Pengurus periode 2026-2030 resmi dilantik.", text(detail, R.id.tv_isi).trim());
    }

    @Test
    public void achievements() throws Exception {
        // The achievements list uses the view id recycler_alumni.
        detailOf(R.id.nav_prestasi, R.id.recycler_alumni, "prestasi", 4, "Juara lomba inovasi nasional");
    }

    @Test
    public void articles() throws Exception {
        detailOf(R.id.nav_artikel, R.id.recycler_artikel, "artikel", 2, "Tips wawancara kerja");
    }

    @Test
    public void scholarships() throws Exception {
        detailOf(R.id.nav_beasiswa, R.id.recycler_beasiswa, "beasiswa", 2, "Beasiswa prestasi 2027");
    }

    @Test
    public void jobVacancies() throws Exception {
        detailOf(R.id.nav_loker, R.id.recycler_loker, "loker", 2, "Lowongan insinyur sipil");
    }

    @Test
    public void businessPromotions() throws Exception {
        detailOf(R.id.nav_usaha, R.id.recycler_usaha, "usaha", 2, "Kopi Alumni");
    }

    @Test
    public void donationInfo() throws Exception {
        detailOf(R.id.nav_info_donasi, R.id.recycler_infodonasi, "infoDonasi", 2, "Rekening donasi");
    }

    @Test
    public void donationListOpensItsDocument() throws Exception {
        launch();
        open(R.id.nav_daftar_donasi);
        RecyclerView rows = rows(main, R.id.recycler_daftar);
        assertEquals(2, rows.getAdapter().getItemCount());
        failedRefreshKeepsRows(rows, "daftarDonasi");
        // Taps the second row, position 1, whose detail title checked below is the October report.
        tap(rows, 1);
        DetailDaftarDonasiActivity detail = next(DetailDaftarDonasiActivity.class);
        assertEquals("Laporan donasi Oktober", text(detail, R.id.tv_judul));
        assertEquals("2 November 2026", text(detail, R.id.tv_tgl));
        detail.findViewById(R.id.ll_baca).performClick();
        BacaPdfActivity reader = next(BacaPdfActivity.class);
        WebView web = reader.findViewById(R.id.webview);
        // The reader loads the document through an embedding viewer. Its url parameter is the
        // whole document URL, percent-encoded with its ?, & and = characters included.
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                        + Uri.encode("https://portal-data.example/files/laporan-donasi.pdf?bulan=10&tahun=2026"),
                shadowOf(web).getLastLoadedUrl());
        // Confirms the document's own query did not stay raw, since a raw ?bulan part would be
        // read as the viewer's own parameters.
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("?bulan"));
    }
}
