/*
 * Shows the signed-in user's profile from values kept in SharedPrefManager and offers three exits:
 * back, an edit screen and logout. onCreate binds the views and wires the click handlers. It then
 * copies each stored value into its TextView and has Picasso load the stored photo reference into
 * the round image. Logout clears the login flag, returns to MainActivity and finishes this screen.
 */
package com.norbetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetix.MainActivity;
import com.norbetix.R;
import com.norbetix.utils.SharedPrefManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AkunActivity extends AppCompatActivity {

    private TextView namaUser, emailUser, hpUser, taUser, alamatUser, pekerjaanUser, alamatKantor, noKantor, tvGender,tvEdit;
    private CircleImageView fotoUser;
    private LinearLayout llLogout;
    private ImageButton back;
    SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun);

        sharedPrefManager = new SharedPrefManager(getApplicationContext());

        namaUser = findViewById(R.id.tv_namaakun);
        emailUser = findViewById(R.id.tv_emailakun);
        fotoUser = findViewById(R.id.iv_profil);
        tvGender = findViewById(R.id.tv_gender);
        hpUser = findViewById(R.id.tv_nohp);
        taUser = findViewById(R.id.tv_ta);
        alamatUser = findViewById(R.id.tv_alamat);
        pekerjaanUser = findViewById(R.id.tv_pekerjaan);
        alamatKantor = findViewById(R.id.tv_alamat_kantor);
        noKantor = findViewById(R.id.tv_telp_kantor);
        llLogout = findViewById(R.id.ll_logout);
        back = findViewById(R.id.ib_back);
        tvEdit = findViewById(R.id.tv_edit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AkunActivity.this,UpdateDataActivity.class);
                startActivity(intent);
            }
        });

        // The fields are filled only here in onCreate, so changes saved from UpdateDataActivity
        // appear only after this activity is created again.
        namaUser.setText(sharedPrefManager.getSpNama());
        tvGender.setText(sharedPrefManager.getSpJekel());
        taUser.setText(sharedPrefManager.getSpTahun());
        alamatUser.setText(sharedPrefManager.getSpAlamat());
        hpUser.setText(sharedPrefManager.getSpNohp());
        pekerjaanUser.setText(sharedPrefManager.getSpPekerjaan());
        alamatKantor.setText(sharedPrefManager.getSpAlamatKantor());
        noKantor.setText(sharedPrefManager.getSpNotelKantor());
        emailUser.setText(sharedPrefManager.getSpEmail());

        // The stored photo value is handed to Picasso as a path or URL string; the image loads
        // asynchronously and is set on the view when ready.
        Picasso.get().load(sharedPrefManager.getSpFoto()).into(fotoUser);

        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "spSudahLogin" flag is written; the other stored profile values are
                // left in place.
                sharedPrefManager.saveSPBoolean("spSudahLogin", false);

                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in
                // the task, and finish() also drops this screen so back does not return to the
                // profile.
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
