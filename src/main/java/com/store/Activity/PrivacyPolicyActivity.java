/*
 * Shows a caller-chosen web page in a WebView, using the launching intent's "AppName" extra as the
 * toolbar title and its "Url" extra as the address. The toolbar arrow always closes the screen,
 * while Back first steps through the WebView's history. Pause and resume are forwarded to the
 * WebView so it stops its work while the screen is hidden.
 */
package com.store.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import res.IdRes;
import res.LayoutRes;

public class PrivacyPolicyActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        // If there's a page in the WebView history, navigate back
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // If no page to navigate back to, close the activity
            finish();
        }
    }

    // Pause the WebView when the activity is in the background
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    // Resume the WebView when the activity is in the foreground
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.privacy_policy_activity);
        // Both extras are read once, here; the page does not change later even if a new intent
        // arrives.
        String appName = getIntent().getStringExtra("AppName");
        String urlLink = getIntent().getStringExtra("Url");
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        backButton = findViewById(IdRes.back_arrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(IdRes.policy_progress);
        webView = (WebView) findViewById(IdRes.policy_web_view);
        titleView = findViewById(IdRes.toolbar_title);
        titleView.setText(appName);
        // Keeping navigation inside this WebView builds the history that onBackPressed steps back
        // through before it finishes.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible for any progress below 100 and is hidden when loading
                // completes.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.loadUrl(urlLink);
    }

    /**
     * These fields are assigned only in onCreate, so onBackPressed, onPause and onResume depend on
     * it having run first.
     */
    ProgressBar progressBar;
    WebView webView;
    TextView titleView;
    ImageView backButton;
}
