/*
 * Shows a PDF whose link arrives in the "linkpdf" extra by loading it inside the Google Docs
 * viewer in a WebView, with a progress bar that is hidden once the page finishes.
 */
package com.norbetix.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norbetix.R;

public class BacaPdfActivity extends AppCompatActivity {

    TextView tvToolbar;
    ImageButton ibBack;

    WebView webview;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baca_pdf);

        tvToolbar = findViewById(R.id.tv_toolbar);
        ibBack = findViewById(R.id.ib_back);
        webview = findViewById(R.id.webview);
        progressbar = findViewById(R.id.progressbar);
        // Set before loading so the viewer page's scripts can run.
        webview.getSettings().setJavaScriptEnabled(true);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbar.setText("Berkas");

        String filePdf = getIntent().getStringExtra("linkpdf");

        // Uri.encode escapes the link so its own slashes, "?" and "&" stay inside the url
        // parameter instead of splitting the viewer's query.
        webview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(filePdf));
        // Setting the client after loadUrl still catches onPageFinished, since the load completes
        // asynchronously.
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
            }
        });
    }
}
