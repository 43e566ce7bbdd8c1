/*
 * Shows the help page from a remote URL in a WebView with JavaScript turned on and keeps link
 * navigation inside it. Back steps through the page history before closing the screen, and with no
 * network the screen shows a toast and loads nothing.
 */
package com.store.CategoryActivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class HelpActivity extends AppCompatActivity {
  WebView webView;
  
  /**
   * A network that is still connecting counts as available; a null result means there is no active
   * network.
   */
  public boolean isNetworkAvailable() {
    NetworkInfo networkInfo = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return (networkInfo != null && networkInfo.isConnectedOrConnecting());
  }
  
  @Override
  public void onBackPressed() {
    // Navigate back inside the web view before leaving the screen
    if (this.webView.canGoBack()) {
      this.webView.goBack();
	  return;
	}
    finish();
  }
  
  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(LayoutRes.help);
    setSupportActionBar((Toolbar)findViewById(IdRes.helpToolbar));
    ((ImageView)findViewById(IdRes.back)).setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            HelpActivity.this.finish();
          }
        });
    this.webView = (WebView)findViewById(IdRes.webView);
    this.webView.setWebChromeClient(new WebChromeClient());
    // A plain WebViewClient keeps clicked links loading in this view instead of handing them to a
    // browser.
    this.webView.setWebViewClient(new WebViewClient());
    this.webView.getSettings().setJavaScriptEnabled(true);
    if (isNetworkAvailable()) {
      this.webView.loadUrl("https://vendor.example/help");
      return;
	}
    // No retry is made, so the page stays empty until the screen is opened again.
    Toast.makeText(this, getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
  }
}
