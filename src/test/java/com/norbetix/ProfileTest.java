/*
 * Checks the profile screens against the device's stored values and the test server's member
 * records. A login is imitated by writing the profile keys straight into the preferences file.
 * AkunActivity and UpdateDataActivity are then checked for showing those values, logging out,
 * picking and scaling a photo, and posting an update. The stored values are compared with what the
 * server then holds. Separate cases cover an empty required field, a member id the server lacks,
 * and the resize arithmetic.
 */
package com.norbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.norbetix.activity.AkunActivity;
import com.norbetix.activity.UpdateDataActivity;
import com.norbetix.utils.SharedPrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The member's profile, as stored on the device, and its update through the server. */
public class ProfileTest extends AppTest {

    /**
     * Opened on the application context, so it reads and writes the same preferences file the
     * activities use.
     */
    private final SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());

    /** Stores a member's values as a login would. */
    private void login(String id) {
        // Key spellings must match those SharedPrefManager reads, including spNoHp and
        // spNoTelKantor.
        String[][] values = {{"spId", id}, {"spNama", "Rina Marlina"}, {"spJekel", "Perempuan"}, {"spTahun", "2012"},
                {"spAlamat", "Jl. Mawar 5"}, {"spNoHp", "0812"}, {"spPekerjaan", "Guru"}, {"spAlamatKantor", "SMA 1"},
                {"spNoTelKantor", "0751-555"}, {"spEmail", "rina@alumni.example"}, {"spPass", "rahasia"},
                {"spFoto", "https://alumni.example/files/pink.png"}};
        for (String[] value : values) {
            prefs.saveSPString(value[0], value[1]);
        }
        // The logout check below expects this flag to be turned to false.
        prefs.saveSPBoolean("spSudahLogin", true);
    }

    /**
     * setText fills the field directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JSONObject member() throws Exception {
        return server.records("member").getJSONObject(0);
    }

    @Test
    public void profileShowsStoredValuesAndLogsOut() {
        login("1");
        launch();
        open(R.id.nav_akun);
        AkunActivity akun = next(AkunActivity.class);
        assertEquals("Rina Marlina", text(akun, R.id.tv_namaakun));
        assertEquals("rina@alumni.example", text(akun, R.id.tv_emailakun));
        assertEquals("Perempuan", text(akun, R.id.tv_gender));
        assertEquals("SMA 1", text(akun, R.id.tv_alamat_kantor));
        assertEquals("0751-555", text(akun, R.id.tv_telp_kantor));
        akun.findViewById(R.id.tv_edit).performClick();
        next(UpdateDataActivity.class);
        akun.findViewById(R.id.ll_logout).performClick();
        // With true as the default, the check passes only if false was actually stored, not merely
        // because the key is missing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("spAlumni", Context.MODE_PRIVATE)
                .getBoolean("spSudahLogin", true));
        next(MainActivity.class);
        // Logging out both starts MainActivity and finishes the profile screen.
        assertTrue(akun.isFinishing());
    }

    @Test
    public void updateWithPhotoStoresWhatTheServerSaved() throws Exception {
        login("1");
        UpdateDataActivity update = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
        // The stored spJekel value Perempuan preselects the matching radio button.
        assertTrue(((RadioButton) update.findViewById(R.id.rb_perempuan)).isChecked());

        // the user picks a photo (Robolectric's media store gives 100x100): it is scaled to 512 and shown
        update.findViewById(R.id.buttonChoose).performClick();
        // Choosing a photo starts an activity for result, and its intent is needed to deliver the
        // reply below.
        Intent chooser = shadowOf(update).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(update).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap shown = ((BitmapDrawable) ((ImageView) update.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // A 100x100 photo scaled so its long side is 512 becomes 512x512, since both sides are
        // equal.
        assertEquals(512, shown.getWidth());
        assertEquals(512, shown.getHeight());

        // Each pair is a preferences key and the text typed. The order matches the ids below, so
        // the stored values can be checked by index.
        String[][] fields = {{"spEmail", "rina.m@alumni.example"}, {"spPass", "baru123"}, {"spNama", "Rina M."},
                {"spTahun", "2013"}, {"spAlamat", "Jl. Melati 7"}, {"spNoHp", "0813"}, {"spPekerjaan", "Dosen"},
                {"spAlamatKantor", "Kampus"}, {"spNoTelKantor", "0751-777"}};
        int[] ids = {R.id.et_email, R.id.et_pass, R.id.et_nama, R.id.et_ta, R.id.et_alamat, R.id.et_nohp,
                R.id.et_pekerjaan, R.id.et_alamatkantor, R.id.et_notelp};
        for (int i = 0; i < ids.length; i++) {
            type(update, ids[i], fields[i][1]);
        }
        update.findViewById(R.id.rb_laki).performClick();
        update.findViewById(R.id.tv_update).performClick();
        // Waits for the update screen to close after the server's reply.
        await(update::isFinishing);

        assertEquals("Data berhasil diubah", ShadowToast.getTextOfLatestToast());
        assertEquals("Rina M.", member().getString("nama"));
        assertEquals("Laki-laki", member().getString("jekel"));
        // The server saves the uploaded photo under its uploads path instead of keeping the old
        // URL.
        assertTrue(member().getString("foto").startsWith("https://alumni.example/uploads/"));
        String[] stored = {prefs.getSpEmail(), prefs.getSpPass(), prefs.getSpNama(), prefs.getSpTahun(), prefs.getSpAlamat(),
                prefs.getSpNohp(), prefs.getSpPekerjaan(), prefs.getSpAlamatKantor(), prefs.getSpNotelKantor()};
        for (int i = 0; i < stored.length; i++) {
            // The key serves as the failure message, naming the field that was not stored.
            assertEquals(fields[i][0], fields[i][1], stored[i]);
        }
        assertEquals("Laki-laki", prefs.getSpJekel());
        // The stored photo URL is the one the server saved, not the local picture.
        assertEquals(member().getString("foto"), prefs.getSpFoto());
        // A successful update also starts MainActivity.
        next(MainActivity.class);
    }

    @Test
    public void emptyRequiredFieldPostsNothing() throws Exception {
        login("1");
        // A text snapshot of the server's member, used below to show that nothing changed.
        String before = member().toString();
        UpdateDataActivity update = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
        // Waits for the stored photo to load, so no load is pending when the button is clicked.
        await(() -> ((ImageView) update.findViewById(R.id.imageView)).getDrawable() != null);
        // An address of only spaces counts as empty.
        type(update, R.id.et_alamat, "  ");
        update.findViewById(R.id.tv_update).performClick();
        assertEquals("Mohon isi data yang wajib!", ShadowToast.getTextOfLatestToast());
        // no request: no progress dialog, and the server's member is as it was
        assertNull(ShadowDialog.getLatestDialog());
        // Idles once so that a request, had one been sent, would reach the server before the
        // comparison.
        await(() -> true);
        assertEquals(before, member().toString());
        assertFalse(update.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedUpdateStoresNothing() {
        // Id 99 matches no member on the server, so the update is refused.
        login("99");
        UpdateDataActivity update = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
        type(update, R.id.et_nama, "Orang Lain");
        await(() -> ((ImageView) update.findViewById(R.id.imageView)).getDrawable() != null);
        update.findViewById(R.id.tv_update).performClick();
        await(() -> "Data anggota tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        // The typed name is not stored when the server refuses the update.
        assertEquals("Rina Marlina", prefs.getSpNama());
        assertFalse(update.isFinishing());
    }

    @Test
    public void resizeScalesTheLongSide() {
        UpdateDataActivity update = Robolectric.buildActivity(UpdateDataActivity.class).setup().get();
        // 400x100 with 512 as the limit: the long side, the width, becomes 512. The height keeps
        // the 4:1 ratio, 512 / 4 = 128.
        Bitmap wide = update.getResizedBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 512);
        assertEquals(512, wide.getWidth());
        assertEquals(128, wide.getHeight());
        // The same case with the sides swapped: here the height is the long side.
        Bitmap tall = update.getResizedBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 512);
        assertEquals(128, tall.getWidth());
        assertEquals(512, tall.getHeight());
    }
}
