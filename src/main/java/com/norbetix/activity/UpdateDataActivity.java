/*
 * Lets the signed-in user edit the profile values held in SharedPrefManager, optionally pick a new
 * photo, and post the result to a server form endpoint. onCreate fills the form from preferences
 * and wires two clicks: the chooser and the update button. A picked image goes through
 * onActivityResult, getResizedBitmap and setToImageView, which leaves the shrunk, recompressed
 * bitmap in decoded. updateData encodes decoded when it is set, posts every field, and on a
 * response with success 1 writes the edited values back into preferences and returns to
 * MainActivity.
 */
package com.norbetix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.norbetix.MainActivity;
import com.norbetix.R;
import com.norbetix.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDataActivity extends AppCompatActivity {
    private EditText etEmail, etPass, etNama, etTa, etAlamat, etHp, etPekerjaan, etAlamatKantor, etTelpKantor;
    private RadioGroup rgJekel;
    private RadioButton rbLaki, rbPerempuan;
    private TextView tvUpdate, btnChoose;
    private CircleImageView imageView;
    /**
     * bitmap holds the full-size picked image; decoded holds the resized, JPEG-recompressed copy
     * that is shown and uploaded, and stays null until a photo is picked in this activity.
     */
    private Bitmap bitmap, decoded;
    /**
     * Used twice: once for the preview round trip in setToImageView and again when getStringImage
     * encodes the upload.
     */
    int jpegQuality = 60; // range 1 - 100
    /**
     * Request code sent with the chooser intent and matched in onActivityResult.
     */
    int PICK_IMAGE_REQUEST = 0;

    /**
     * Set from the response's "success" field; only the value 1 takes the success branch.
     */
    int success;
    ProgressDialog pDialog;

    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        btnChoose = findViewById(R.id.buttonChoose);
        imageView = findViewById(R.id.imageView);
        etEmail = findViewById(R.id.et_email);
        etPass = findViewById(R.id.et_pass);
        etNama = findViewById(R.id.et_nama);
        etTa = findViewById(R.id.et_ta);
        etAlamat = findViewById(R.id.et_alamat);
        etHp = findViewById(R.id.et_nohp);
        etPekerjaan = findViewById(R.id.et_pekerjaan);
        etAlamatKantor = findViewById(R.id.et_alamatkantor);
        etTelpKantor = findViewById(R.id.et_notelp);
        rgJekel = findViewById(R.id.radioGroupGender);
        rbLaki = findViewById(R.id.rb_laki);
        rbPerempuan = findViewById(R.id.rb_perempuan);
        tvUpdate = findViewById(R.id.tv_update);

        // Shows the stored photo URL; the update click later requires imageView to hold a
        // drawable.
        Picasso.get().load(sharedPrefManager.getSpFoto()).into(imageView);
        etEmail.setText(sharedPrefManager.getSpEmail());
        etPass.setText(sharedPrefManager.getSpPass());
        etNama.setText(sharedPrefManager.getSpNama());
        etTa.setText(sharedPrefManager.getSpTahun());
        etAlamat.setText(sharedPrefManager.getSpAlamat());
        etHp.setText(sharedPrefManager.getSpNohp());
        etPekerjaan.setText(sharedPrefManager.getSpPekerjaan());
        etAlamatKantor.setText(sharedPrefManager.getSpAlamatKantor());
        etTelpKantor.setText(sharedPrefManager.getSpNotelKantor());
        // Any stored value other than the exact text "Laki-laki" checks rb_perempuan, including an
        // empty one.
        if(sharedPrefManager.getSpJekel().equals("Laki-laki")) {
            rgJekel.check(R.id.rb_laki);
        } else {
            rgJekel.check(R.id.rb_perempuan);
        }

        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFileChooser();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Email, password, name, ta, address and phone must be non-blank after trimming,
                // so "   " counts as empty; occupation and both office fields may stay blank.
                if(etEmail.getText().toString().trim().length() == 0
                        || etPass.getText().toString().trim().length() == 0
                        || etNama.getText().toString().trim().length() == 0
                        || etTa.getText().toString().trim().length() == 0
                        || etAlamat.getText().toString().trim().length() == 0
                        || etHp.getText().toString().trim().length() == 0
                        || imageView.getDrawable() == null) {
                    Toast.makeText(UpdateDataActivity.this, "Mohon isi data yang wajib!", Toast.LENGTH_SHORT).show();
                } else {
                    updateData();
                }
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at jpegQuality, then as Base64 text for a form field.
     * Base64.DEFAULT inserts line breaks, so the server has to accept wrapped input.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The pick comes back to onActivityResult with request code 0.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves decoded as it was, so an earlier pick
        // is still uploaded.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                // If loading fails, the exception is only printed and the previous preview and
                // decoded stay in place.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                // Scales so the longer side is 512 pixels before the preview is built.
                setToImageView(getResizedBitmap(bitmap, 512));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void kosong() {
        // Resource id 0 clears the image, leaving the view with no drawable.
        imageView.setImageResource(0);
    }

    private void setToImageView(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compressing and decoding again makes the preview show the same JPEG loss as the upload;
        // getStringImage later compresses this already-compressed bitmap once more.
        bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, bytes);

        decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes.toByteArray()));
        imageView.setImageBitmap(decoded);
    }

    /**
     * Keeps the aspect ratio and sets the longer side to maxSize: 2000x1000 gives ratio 2.0 and
     * 512x256, 1000x2000 gives ratio 0.5 and 256x512. Smaller images are scaled up the same way,
     * so 100x50 also becomes 512x256.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // A square image has ratio exactly 1 and takes the else branch, giving 512x512.
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates: 1920x1080 gives ratio 1.777…, and 512 divided by that is
            // 288.0, so 512x288.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    public void updateData() {
        // Stays empty when neither button is checked, and the empty string is then posted as
        // jekel.
        String jekel = "";
        if(rgJekel.getCheckedRadioButtonId() == rbLaki.getId()){
            // Posts the button's label text, so the value depends on the layout string; onCreate
            // compares the stored value against "Laki-laki".
            jekel = rbLaki.getText().toString();
        } else if (rgJekel.getCheckedRadioButtonId() == rbPerempuan.getId()) {
            jekel = rbPerempuan.getText().toString();
        }

        // The stored id tells the server which record to update.
        final String id = sharedPrefManager.getSpId();
        // An empty foto field is sent when no new photo was picked.
        String pict = "";
        if(decoded != null) {
            pict = getStringImage(decoded);
        }

        pDialog = new ProgressDialog(UpdateDataActivity.this);
        // Not cancelable, so the dialog stays until onResponse or onError hides it.
        pDialog.setCancelable(false);
        pDialog.setMessage("Mengubah data...");

        showDialog();

        // jekel is reassigned above and so cannot be captured by the anonymous listener; this
        // final copy can.
        final String gender = jekel;
        AndroidNetworking.post("https://alumni.example/api/updateData.php")
                .addBodyParameter("id", id)
                .addBodyParameter("email", etEmail.getText().toString().trim())
                .addBodyParameter("pass", etPass.getText().toString().trim())
                .addBodyParameter("nama", etNama.getText().toString().trim())
                .addBodyParameter("jekel", jekel)
                .addBodyParameter("ta", etTa.getText().toString().trim())
                .addBodyParameter("alamat", etAlamat.getText().toString().trim())
                .addBodyParameter("nohp", etHp.getText().toString().trim())
                .addBodyParameter("pekerjaan", etPekerjaan.getText().toString().trim())
                .addBodyParameter("alamatkantor", etAlamatKantor.getText().toString().trim())
                .addBodyParameter("telpkantor", etTelpKantor.getText().toString().trim())
                .addBodyParameter("foto", pict)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideDialog();
                        try {
                            // getInt throws JSONException when "success" is absent or not a
                            // number; the catch below then skips every preference write and toast,
                            // and the dialog is already hidden.
                            success = response.getInt("success");

                            if (success == 1) {
                                // Preferences get the untrimmed field text, while the request body
                                // got the trimmed values.
                                sharedPrefManager.saveSPString("spNama", etNama.getText().toString());
                                sharedPrefManager.saveSPString("spJekel", gender);
                                sharedPrefManager.saveSPString("spTahun", etTa.getText().toString());
                                sharedPrefManager.saveSPString("spAlamat", etAlamat.getText().toString());
                                sharedPrefManager.saveSPString("spNoHp", etHp.getText().toString());
                                sharedPrefManager.saveSPString("spPekerjaan", etPekerjaan.getText().toString());
                                sharedPrefManager.saveSPString("spAlamatKantor", etAlamatKantor.getText().toString());
                                sharedPrefManager.saveSPString("spNoTelKantor", etTelpKantor.getText().toString());
                                sharedPrefManager.saveSPString("spEmail", etEmail.getText().toString());
                                sharedPrefManager.saveSPString("spPass", etPass.getText().toString());
                                // Without a new photo the stored URL is written back unchanged;
                                // with one, the URL comes from the response's "pict" field, and if
                                // that field is absent getString throws after the earlier fields
                                // are already saved.
                                if(decoded == null) {
                                    sharedPrefManager.saveSPString("spFoto", sharedPrefManager.getSpFoto());
                                } else {
                                    sharedPrefManager.saveSPString("spFoto", response.getString("pict"));
                                }

                                Toast.makeText(UpdateDataActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();

                                // CLEAR_TOP reuses a MainActivity already in the back stack and
                                // removes activities above it; finish then closes this screen.
                                Intent intent = new Intent(UpdateDataActivity.this, MainActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(UpdateDataActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network failure only dismisses the dialog; the form keeps its values,
                        // so the user can press update again.
                        hideDialog();
                    }
                });
    }

    private void showDialog() {
        // The isShowing check keeps a second show from running while the dialog is already up.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hideDialog() {
        // The isShowing check makes dismissing harmless when the dialog was never shown or is
        // already gone.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
