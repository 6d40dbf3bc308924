/*
 * Shows one donation entry carried as a DataInfo under EXTRA_DONASI and lets the user open its
 * attached document in BacaPdfActivity. The DataInfo image field is read as the document link, so
 * the same model serves both news and donations.
 */
package com.norbetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetix.R;
import com.norbetix.model.DataInfo;
import com.norbetix.utils.DateChange;

public class DetailDaftarDonasiActivity extends AppCompatActivity {

    public static final String EXTRA_DONASI = "detail_donasi";
    private TextView tvJudul, tvPenulis, tvTgl, tvIsi;
    LinearLayout llBaca;

    TextView tvToolbar;
    ImageButton ibBack;

    /**
     * Holds the link sent to the reader. It stays "file" when no DataInfo extra arrived, and that
     * text is then sent as the link.
     */
    String filePdf = "file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_daftar_donasi);


        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        tvJudul = findViewById(R.id.tv_judul);
        tvPenulis = findViewById(R.id.tv_penulis);
        tvTgl = findViewById(R.id.tv_tgl);
        tvIsi = findViewById(R.id.tv_isi);
        llBaca = findViewById(R.id.ll_baca);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbar.setText("Detail Donasi");

        DataInfo dataInfo = getIntent().getParcelableExtra(EXTRA_DONASI);

        if (dataInfo != null) {
            DateChange dateChange = new DateChange();

            tvJudul.setText(dataInfo.getJudulBerita());
            tvPenulis.setText("Penulis : " + dataInfo.getPostBy() + ", ");
            tvTgl.setText(dateChange.changeFormatDate(dataInfo.getTglPost()));
            tvIsi.setText(Html.fromHtml(dataInfo.getIsiBerita()));
            // Overwrites the default only when an extra was found; the value is used as a PDF link
            // here, not as an image.
            filePdf = dataInfo.getGambarBerita();
        }

        llBaca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link goes under "linkpdf", the key BacaPdfActivity reads; the listener reads
                // filePdf at click time, after onCreate has set it.
                Intent intent = new Intent(DetailDaftarDonasiActivity.this, BacaPdfActivity.class);
                intent.putExtra("linkpdf", filePdf);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
}
