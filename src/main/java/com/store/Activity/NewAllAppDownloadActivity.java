/*
 * Shows one app's title, description and icon from the launching Intent and drives an action
 * button whose label text (Open, Download or Install) is the screen's state. Open always sends an
 * explicit ACTION_SEND with the stored imei, token and org id to targetClassName, but only for
 * packages in the allow-list. Download maps appName to one of five short codes, fetches a file URL
 * and hands it to DownloadAppsActivity. Install opens the saved APK. onResume recomputes the label
 * on every return, using downloadUrl as the state shared with the fetch callback and the Install
 * branch.
 */
package com.store.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.store.api.RetrofitClientDownload;
import com.store.api.retailer.DownloadLinkModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.R;

import org.json.JSONObject;

import java.util.Arrays;

import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

public class NewAllAppDownloadActivity extends AppCompatActivity {

    private TextView titleView, descriptionView;
    private ImageView iconView;
    private AppCompatButton actionButton;
    private String packageName, targetClassName;
    private String url;
    String imei, savedValue;
    private int gifImageRes;
    private int position;
    private String appName;
    int currentPosition = 0;
    String downloadLink;

    ProgressBar progressBar;

    private SparseIntArray codeMap = new SparseIntArray();
    /**
     * Only membership in this array matters: isKnownPackage rejects null before searching, so the
     * null entries never match any name.
     */
    private static final String[] packageNames = {
            AppUtils.protectPackage,
            AppUtils.remoteSecurityPackage,
            null /* no package */,
            AppUtils.antivirusPackage,
            AppUtils.applockerPackage,
            AppUtils.cameraRecorderPackage,
            AppUtils.contactsSmsBackupPackage,
            null /* no package */,
            null /* no package */,
            null /* no package */,
            AppUtils.newsPackage,
            AppUtils.testNewsPackage,
            AppUtils.youtubePackage,
            null /* no package */,
            AppUtils.exercisePackage,
            AppUtils.meditationPackage,
            null /* no package */,
            null /* no package */,
            null /* no package */,
            null /* no package */,
            AppUtils.class1Package,
            AppUtils.class2Package,
            AppUtils.class3Package,
            AppUtils.class4Package,
            AppUtils.class5Package,
            AppUtils.class6Package,
            AppUtils.class7Package,
            AppUtils.class8Package,
            AppUtils.class9Package,
            null /* no package */,
            AppUtils.class11Package,
            AppUtils.class12Package

    };

    private AppCompatButton backButton;

    private String downloadUrl = "";
    private BroadcastReceiver downloadReceiver = null; // Start null


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The token is read once here; the Open branch and the fetch read it again from PrefStore
        // at the time of use.
        savedValue = PrefStore.getString(AppUtils.apiTokenKey,"",this);


        setContentView(R.layout.activity_download);

        // Clearing matching downloads runs before view setup; failures are logged and ignored so
        // the screen still opens.
        try {
            AppUtils.deleteMatchingDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(R.id.titleText);
        iconView = findViewById(R.id.iconImage);
        progressLayout = findViewById(R.id.progressLayout);
        progressBar = findViewById(R.id.progressBar);
        backButton = findViewById(R.id.backButton);
        descriptionView = findViewById(R.id.descriptionText);

        Intent intent = getIntent();
        // Name and Dis must be string resource ids; with the default 0, getString below throws
        // Resources.NotFoundException and onCreate fails.
        int titleRes = intent.getIntExtra("Name", 0);
        int descriptionRes = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        targetClassName = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");

        gifImageRes = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        appName = intent.getStringExtra("appName");
        // The position is stored as text under positionKey, so position 7 becomes "7".
        PrefStore.setValue(AppUtils.positionKey,String.valueOf(position),getApplicationContext());

        titleView.setText(getString(titleRes));
        descriptionView.setText(getString(descriptionRes));
        iconView.setImageResource(gifImageRes);
        currentPosition = position;

        actionButton = findViewById(R.id.actionButton);

        // Provisional label only: onResume always follows onCreate and overwrites it.
        actionButton.setText(isPackageInstalled(packageName) ? getString(R.string.openLabel) : getString(R.string.installLabel));
        AppUtils.hideForTestAccount(actionButton, this);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The branch is chosen by the trimmed label text compared ignoring case, so
                    // labels set in onResume must match these strings exactly.
                    if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.openLabel))) {

                        // Open has no plain-launch path here; a package outside the allow-list
                        // simply makes the tap do nothing.
                        if (!isKnownPackage(packageName)) {
                            return;
                        }

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        imei = PrefStore.getString(AppUtils.imeiKey,"",getApplicationContext());

                        sendIntent.putExtra("imei", imei);
                        sendIntent.putExtra("token", PrefStore.getString(AppUtils.apiTokenKey,"",NewAllAppDownloadActivity.this));
                        sendIntent.putExtra("orgId", AppUtils.ORG_ID);
                        // setClassName makes the intent explicit; a null className makes
                        // ComponentName throw, which the catch below logs, so nothing starts.
                        sendIntent.setClassName(packageName, targetClassName);
                        startActivity(sendIntent);

                    } else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.downloadLabel))) {
                        // Disabling blocks repeated taps while the request runs; error paths and
                        // onResume re-enable the button.
                        actionButton.setEnabled(false);
                        progressLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), getString(R.string.downloadStarted), Toast.LENGTH_SHORT).show();
                        startDownload();
                    } else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.installLabel))) {
                        // The APK file name is taken from downloadUrl, which is set only after a
                        // successful fetch.
                        ApkInstaller.openApkFromDownloads(NewAllAppDownloadActivity.this, ApkInstaller.extractFileName(downloadUrl));

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                onBackPressed();


            }
        });
    }

    private static boolean isKnownPackage(String name) {
        return name != null && Arrays.asList(packageNames).contains(name);
    }

    /**
     * Installed means getPackageInfo did not throw NameNotFoundException.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    LinearLayout progressLayout;



    /**
     * Exactly five short codes, matched ignoring case, start a fetch. Any other appName returns,
     * leaving the button disabled and the progress row visible until the next onResume.
     */
    private void startDownload() {
        String appCode = null;

        if (appName.equalsIgnoreCase(AppUtils.shortCodeAt)) {
            appCode = AppUtils.shortCodeAt;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeRs)) {
            appCode = AppUtils.shortCodeRs;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeLcp)) {
            appCode = AppUtils.shortCodeLcp;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeAv)) {
            appCode = AppUtils.shortCodeAv;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeAl)) {
            appCode = AppUtils.shortCodeAl;
        } else {

            return;
        }

        fetchDownloadLink(appCode);
    }

    private void fetchDownloadLink(String appCode) {
        try {
            progressBar.setVisibility(View.VISIBLE);


            // Sends the chosen constant and "Bearer " plus the stored token; an unsaved token
            // yields just "Bearer ".
            Call<DownloadLinkModel> call = RetrofitClientDownload.getPostService().getDownloadApkLink(appCode,"Bearer "+PrefStore.getString(AppUtils.apiTokenKey,"",NewAllAppDownloadActivity.this));
            // Retrofit runs the call off the main thread and delivers these callbacks on Android's
            // main thread, so they update views directly.
            call.enqueue(new Callback<DownloadLinkModel>() {
                @Override
                public void onResponse(Call<DownloadLinkModel> call, Response<DownloadLinkModel> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()) {
                            DownloadLinkModel result = response.body();
                            // Only a non-empty URL opens the download screen; a success with no
                            // URL leaves the button as it was.
                            if (result != null && result.getFileUrl() != null && !result.getFileUrl().isEmpty()) {
                                openDownloadActivity(result.getFileUrl());
                                // Setting downloadUrl right after starting the download screen is
                                // in time, because this activity's onResume runs only when the
                                // user returns.
                                downloadUrl = result.getFileUrl();
                                String fileName = result.getFileUrl();
                            }
                        }else {
                            actionButton.setEnabled(true);
                            progressLayout.setVisibility(View.GONE);
                            // The error body can be read once; its message is shown only when it
                            // parses to JSON containing a message field.
                            JSONObject jObjError = AppUtils.parseJson(response.errorBody().string());

                            if (jObjError != null && jObjError.has("message")) {
                                String message = jObjError.getString("message");
                                Toast.makeText(NewAllAppDownloadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a null errorBody,
                        // appears as a long toast.
                        Toast.makeText(getApplicationContext(), "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DownloadLinkModel> call, Throwable t) {
                    // A network failure resets the button and hides both progress views so the
                    // user can try again.
                    progressBar.setVisibility(View.GONE);
                    actionButton.setEnabled(true);
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.fetchFailed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * The URL is the only extra, under the downloadUrl key.
     */
    private void openDownloadActivity(String downloadUrl) {
        try {
            Intent downloadIntent = new Intent(this, DownloadAppsActivity.class);
            downloadIntent.putExtra("downloadUrl", downloadUrl);
            startActivity(downloadIntent);
        } catch (Exception e) {
            e.toString();
        }
    }


    /**
     * The checks run in order and later ones win. Not installed, with no download, gives Download.
     * If downloadUrl names a file already in Downloads, the label becomes Install. If ApkInstaller
     * then reports the package installed, Open replaces it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isInstalled = isPackageInstalled(packageName);
            // Re-enabling on every resume undoes the disable made when Download was tapped.
            actionButton.setEnabled(true);
            if (isInstalled) {
                progressLayout.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.openLabel));
            } else if (downloadLink != null) {
                actionButton.setText(getString(R.string.installLabel));
            } else {
                progressLayout.setVisibility(View.GONE);
                actionButton.setText(getString(R.string.downloadLabel));
            }

            if (downloadUrl != null && !downloadUrl.isEmpty()
                    && ApkInstaller.isFileInDownloads(ApkInstaller.extractFileName(downloadUrl))) {
                actionButton.setText(getString(R.string.installLabel));
            }

            if (ApkInstaller.isPackageInstalled(packageName, this)) {
                actionButton.setText(getString(R.string.openLabel));
            }
        } catch (Exception e) {
            // Errors while refreshing appear as a long toast prefixed with "2 - " and the message.
            Toast.makeText(getApplicationContext(), "2 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



}
