/*
 * Shows the about screen: a fixed support phone and email, the app version name, and a back
 * button. Tapping the email opens a chooser for writing to the support address. Tapping the phone
 * places a direct call only when CALL_PHONE is granted; otherwise it asks for the permission,
 * first through a rationale dialog when the system says one is due.
 */
package com.store.CategoryActivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class AboutUsActivity extends AppCompatActivity {
/**
 * Filled from the package info in onCreate; both keep their defaults if the lookup fails.
 */
int appVersionCode;
String appVersionName;
TextView callPhoneView;
TextView emailView;

/**
 * Asks for a single permission with request code 0; the grant result is delivered to the
 * activity's permission result callback.
 */
private void requestPermission(String permissionName) {
        ActivityCompat.requestPermissions(this, new String[]{permissionName},0);
        }

/**
 * Shows msg with two buttons: OK repeats the permission request, and Cancel only closes the
 * dialog.
 */
private void showPermissionRationale(final String msg, final  String permission) {
        new AlertDialog.Builder(this)
        .setMessage(msg)
        .setPositiveButton(getString(StringRes.ok), new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int id) {
        requestPermission(permission);
        }
        })
        .setNegativeButton(getString(StringRes.cancel), new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int id) {
        }
        })
        .create()
        .show();
        }
@Override
protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(LayoutRes.about_us);
    this.callPhoneView = (TextView)findViewById(IdRes.callPhone);
    this.emailView = (TextView)findViewById(IdRes.email);
    // The same number and address appear again in the call and email intents below, so change them
    // together.
    this.callPhoneView.setText("1800-555-010101");
    this.emailView.setText("customercare@vendor.example");
    setSupportActionBar((Toolbar)findViewById(IdRes.toolbar));
    ((ImageView)findViewById(IdRes.back)).setOnClickListener(new View.OnClickListener() {
      public void onClick(View param1View) {
        AboutUsActivity.this.finish();
      }
    });
    TextView textView = (TextView)findViewById(IdRes.versionText);
    try {
      PackageManager packageManager = getPackageManager();
      // Flag 0 asks for basic package info only. The version name fills the label; on failure the
      // label keeps its layout text.
      PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
      this.appVersionName = packageInfo.versionName;
      this.appVersionCode = packageInfo.versionCode;
      textView.setText(getString(StringRes.version) + " " + this.appVersionName);
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
      nameNotFoundException.printStackTrace();
    }
    this.emailView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"customercare@vendor.example"});
            // The message/rfc822 type limits the chooser to apps that handle email, and
            // EXTRA_EMAIL takes an array of recipients.
            intent.setType("message/rfc822");
            AboutUsActivity.this.startActivity(Intent.createChooser(intent, "Select Email Sending App :"));
          }
        });
    this.callPhoneView.setOnClickListener(new View.OnClickListener() {
          public void onClick(View param1View) {
            // Check if the CALL_PHONE permission is already available.
            if (ContextCompat.checkSelfPermission(AboutUsActivity.this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // CALL_PHONE permission has not been granted.

                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        AboutUsActivity.this, Manifest.permission.CALL_PHONE)) {

                    // Reached when the system reports a rationale is due, typically after an
                    // earlier denial; the dialog's OK repeats the request.
                    showPermissionRationale("", Manifest.permission.CALL_PHONE);

                } else {
                    // CALL_PHONE permission is not available. Requesting the permission.
                    requestPermission(Manifest.permission.CALL_PHONE);

                }


            }else {
                // ACTION_CALL places the call at once with no confirm screen, which is why the
                // CALL_PHONE check above must pass first. The request branches do not dial, so
                // after granting, the user has to tap again.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "1800-555-010101"));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(callIntent);
            }

          }
        });
  }
}
