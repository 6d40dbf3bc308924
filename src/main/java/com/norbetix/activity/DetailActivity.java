/*
 * Shows one news item passed in as a DataInfo parcelable under EXTRA_BERITA: its title, author,
 * reformatted date, HTML body and image.
 */
package com.norbetix.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetix.R;
import com.norbetix.model.DataInfo;
import com.norbetix.utils.DateChange;
import com.squareup.picasso.Picasso;

public class DetailActivity extends AppCompatActivity {

    /**
     * Senders must put the item under this key; any other key leaves the detail views at their
     * layout defaults.
     */
    public static final String EXTRA_BERITA = "detail_berita";
    private TextView tvJudul, tvPenulis, tvTgl, tvIsi;
    private ImageView ivBerita;

    TextView tvToolbar;
    ImageButton ibBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_berita);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);

        tvJudul = findViewById(R.id.tv_judul);
        tvPenulis = findViewById(R.id.tv_penulis);
        tvTgl = findViewById(R.id.tv_tgl);
        ivBerita = findViewById(R.id.iv_berita);
        tvIsi = findViewById(R.id.tv_isi);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbar.setText("Detail Informasi");

        DataInfo dataInfo = getIntent().getParcelableExtra(EXTRA_BERITA);

        // With no extra, nothing below runs, so no view is filled and no image is requested.
        if (dataInfo != null) {
            DateChange dateChange = new DateChange();

            tvJudul.setText(dataInfo.getJudulBerita());
            tvPenulis.setText("Penulis : " + dataInfo.getPostBy() + ", ");
            tvTgl.setText(dateChange.changeFormatDate(dataInfo.getTglPost()));
            // Html.fromHtml parses the body as HTML, so its tags become styled text instead of
            // being shown literally.
            tvIsi.setText(Html.fromHtml(dataInfo.getIsiBerita()));
            // Picasso fetches the image asynchronously and sets it into ivBerita when it arrives.
            Picasso.get().load(dataInfo.getGambarBerita()).into(ivBerita);
        }
    }
}
