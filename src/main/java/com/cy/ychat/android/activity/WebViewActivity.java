/*
 * Shows a title and loads a URL, both taken from intent extras, in an in-app WebView.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cy.ychat.android.R;

/**
 * Shows the page "url" under the title "title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView wvContent = findViewById(R.id.wv_content);
        // Without a WebViewClient, link navigation goes to an external browser. This plain client
        // keeps every page inside this WebView.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.loadUrl(getIntent().getStringExtra("url"));
    }
}
