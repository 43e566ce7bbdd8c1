/*
 * Shows a payment web page in a WebView and returns its outcome to the launching activity.
 * PaymentWebViewClient checks each finished URL for marker text and finishes with a "response"
 * extra of success (plus a "key"), failure or cancel. The Back key and a failed main page finish
 * with an empty response. Every one of these exits uses RESULT_OK, so callers tell outcomes apart
 * only by that extra, while the close button finishes without setting a result. A WebChromeClient
 * mirrors load progress on the bar and hides it at 100.
 */
package com.store.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class PaymentGateway extends AppCompatActivity {
    String paymentUrl= "https://paygateway.example/index.php/api/getCodeOnlineView";
    ProgressBar progressBar;
    WebView webView;
    TextView titleView;
    ImageView closeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.payment_gateway_activity);

        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(IdRes.toolbar_title);
        titleView.setText(getString(StringRes.payment_title));

        webView = (WebView) findViewById(IdRes.payment_web_view);
        progressBar = (ProgressBar) findViewById(IdRes.payment_progress);
        webView.setWebViewClient(new PaymentWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The cache, including files on disk, is cleared before the first load so the page is
        // fetched fresh.
        webView.clearCache(true);

        webView.loadUrl(paymentUrl);
        closeButton =  findViewById(IdRes.close_button);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // newProgress runs from 0 to 100, and any value below 100 keeps the bar visible.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }


            }

        });
// setup click listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back leaves the payment with an empty response; other keys go to the page.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        try {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
            returnIntent.putExtra("response", "");
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class PaymentWebViewClient extends WebViewClient{

        /**
         * Returning false lets the WebView load every navigation itself; the bar is shown here and
         * hidden again in onPageFinished.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (url.contains("response_success")) {
                    String conpayment = url.replace("?", "separation");
                    String msg_key = conpayment.split("separation")[1];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            try {
                // The key is the text between the first and second "?" in the URL, found by
                // turning each "?" into a separator and splitting. For example,
                // ".../response_success?k=9" yields "k=9". A success URL without "?" throws at
                // index 1, the catch logs it and the page stays open.
                if (url.contains("response_success")) {
                    String conpayment = url.replace("?", "separation");
                    String msg_key = conpayment.split("separation")[1];
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("key", msg_key);
                    returnIntent.putExtra("response", "success");
                    setResult(RESULT_OK, returnIntent);

                    finish();

                } else if(url.contains("response_failure")){
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    returnIntent.putExtra("response", "failure");

                    finish();
                }
                else if(url.contains("paymentcancel")) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    returnIntent.putExtra("response", "cancel");
                    finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // A failed image or script leaves the loaded page up; only the page itself failing closes.
            if (!request.isForMainFrame()) return;

            try {
                // This is the same empty response as the Back key, so the caller cannot tell a
                // load failure from leaving by Back.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                returnIntent.putExtra("response", "");
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
