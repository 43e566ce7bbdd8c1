/*
 * Shows one app's detail page and drives its Open, Download or Install button. The button's
 * visible label is the state that the click handler acts on. onCreate reads the app's identity
 * from intent extras and sets a first label. onResume works out the label again each time the
 * screen returns, from the install state, pendingUrl and whether the file named by downloadUrl is
 * already in Downloads. Download fetches a file URL over Retrofit and hands it to
 * DownloadAppsActivity, keeping it in downloadUrl so the Install step and onResume find the same
 * file.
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

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.Logger;
import com.coolerfall.download.OkHttpDownloader;

import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

public class NewsAppDownloadActivity extends AppCompatActivity {

    /**
     * onResume treats any non-null value here as a download waiting to be installed and shows
     * Install.
     */
    String pendingUrl;
    private ImageView iconView;
    private TextView appTitle;
    private ProgressBar progressBar, loadingBar;
    private TextView labelView, subtitleView;
    private DownloadManager imageLoader;
    private int imageResId;
    private String className, url;
    private int position;
    private BroadcastReceiver receiver = null;
    private AppCompatButton downloadButton;
    LinearLayout downloadContainer;
    private SparseIntArray pendingCounts = new SparseIntArray();
    String token, imei;
    private String packageName;
    private String appName;
    private static final String[] requiredKeys = {AppUtils.newsKey, AppUtils.liveNewsKey};

    private String downloadUrl = "";
    private AppCompatButton backButton;
    int currentPosition = 0;

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, so the
     * catch is the normal "not installed" answer rather than an error path.
     */
    private boolean isPackageInstalled(String s) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the two known short codes pass, matched ignoring case and then replaced by the constant
     * itself; any other appName returns before a request is made, and the button and progress area
     * stay as the click handler left them.
     */
    private void fetchApkLinkForApp() {
        String appNameSafe = "";
        if (appName.equalsIgnoreCase(AppUtils.shortCodeAn)) {
            appNameSafe = AppUtils.shortCodeAn;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeLn)) {
            appNameSafe = AppUtils.shortCodeLn;
        } else {
            return;
        }
        fetchApkLink(appNameSafe);
    }

    /**
     * The call is only enqueued here, and Retrofit delivers the callback on the main thread, so
     * the callback can touch views and downloadUrl directly; the stored API token goes out as a
     * Bearer authorization value.
     */
    private void fetchApkLink(String appName) {
        try {
            loadingBar.setVisibility(View.VISIBLE);
            String token = PrefStore.getString(AppUtils.apiTokenKey, "", this);
            Call<DownloadLinkModel> apipost = RetrofitClientDownload.getPostService().getDownloadApkLink(appName, "Bearer " + token);
            apipost.enqueue(new Callback<DownloadLinkModel>() {
                @Override
                public void onFailure(Call<DownloadLinkModel> apiCall, Throwable t) {
                    // A network failure undoes what the Download click did, enabling the button
                    // again and hiding the progress area so the user can retry.
                    loadingBar.setVisibility(View.GONE);
                    downloadButton.setEnabled(true);
                    downloadContainer.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(StringRes.request_failed), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(Call<DownloadLinkModel> call, Response<DownloadLinkModel> response) {
                    try {
                        loadingBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            DownloadLinkModel f = response.body();
                            // A successful response counts only if it carries a non-empty file
                            // URL; otherwise only the loading bar is hidden.
                            if (f != null && f.getFileUrl() != null && !f.getFileUrl().isEmpty()) {
                                openDownloadScreen(f.getFileUrl());
                                // This is set in the same main-thread callback as the launch, so
                                // it is in place before this activity resumes from
                                // DownloadAppsActivity and onResume looks for that file name in
                                // Downloads.
                                downloadUrl = f.getFileUrl();
                                String fileUrl = f.getFileUrl();
                            }
                        } else {
                            downloadButton.setEnabled(true);
                            downloadContainer.setVisibility(View.GONE);
                            // Error responses are read as a JSON body with a message field; if the
                            // body cannot be read or lacks that field, the exception reaches the
                            // catch below, which shows its text instead.
                            JSONObject obj = AppUtils.parseJson(response.errorBody().string());
                            String sMessage = obj.getString("message");
                            Toast.makeText(NewsAppDownloadActivity.this, sMessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception e) {
            e.toString();
        }
    }

    private void openDownloadScreen(String fileUrl) {
        try {
            // Launch Activity using Intent
            Intent intent = new Intent(NewsAppDownloadActivity.this, DownloadAppsActivity.class);
            intent.putExtra("downloadUrl", fileUrl);
            startActivity(intent);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = PrefStore.getString(AppUtils.apiTokenKey, "", this);
        setContentView(LayoutRes.detail_download_app_activity);
        try {
            // A failure while clearing old downloads is only logged, so the page still opens.
            AppUtils.deleteMatchingDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }

        appTitle = findViewById(IdRes.app_title);
        iconView = findViewById(IdRes.app_icon);
        downloadContainer = findViewById(IdRes.download_container);
        progressBar = findViewById(IdRes.progress_bar);
        loadingBar = findViewById(IdRes.loading_bar);
        labelView = findViewById(IdRes.label);
        backButton = findViewById(IdRes.back_button);
        subtitleView = findViewById(IdRes.subtitle);

        Intent intent = getIntent();
        // Title and subtitle arrive as string resource ids and the icon as a drawable id, each 0
        // when the extra is absent.
        int titleResId = intent.getIntExtra("Name", 0);
        int subtitleResId = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        className = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");
        imageResId = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        appName = intent.getStringExtra("appName");

        // Stores the list position, as a string, under positionKey in preferences.
        PrefStore.setValue(AppUtils.positionKey, String.valueOf(position), getApplicationContext());

        appTitle.setText(getString(titleResId));
        subtitleView.setText(getString(subtitleResId));
        iconView.setImageResource(imageResId);
        currentPosition = position;
        downloadButton = findViewById(IdRes.download_button);
        // This first label is only Open or Install; onResume runs right after onCreate and
        // replaces it using the full rule, which can also give Download.
        if (isPackageInstalled(packageName)) {
            downloadButton.setText(getString(StringRes.open));
        } else {
            downloadButton.setText(getString(StringRes.install));
        }

        AppUtils.hideForTestAccount(downloadButton, this);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The handler branches on the button's current text, compared after trimming
                    // and ignoring case with the localized strings, so the labels set in onCreate
                    // and onResume act as the state; a label that matches none of them does
                    // nothing.
                    if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.open))) {
                        // An empty className opens the app's default launch activity; otherwise an
                        // explicit ACTION_SEND intent to that class carries the stored imei, the
                        // API token and ORG_ID as extras.
                        if (className.isEmpty()) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(launchIntent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            imei = PrefStore.getString(AppUtils.imeiKey, "", getApplicationContext());
                            String imeiNo = imei;
                            intent.putExtra("imei", imeiNo);
                            String token = PrefStore.getString(AppUtils.apiTokenKey, "", NewsAppDownloadActivity.this);
                            intent.putExtra("token", token);
                            intent.putExtra("orgId", AppUtils.ORG_ID);
                            intent.setClassName(packageName, className);
                            startActivity(intent);
                        }
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.download))) {
                        // The button is disabled and the progress shown before the request so
                        // repeated taps cannot start a second fetch; the failure paths in
                        // fetchApkLink undo both.
                        downloadButton.setEnabled(false);
                        downloadContainer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), getString(StringRes.download_started), Toast.LENGTH_SHORT).show();
                        fetchApkLinkForApp();
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.install))) {
                        // The file is looked up in Downloads by the name taken from downloadUrl,
                        // so this works only after a fetch in this activity instance has set it.
                        ApkInstaller.openApkFromDownloads(NewsAppDownloadActivity.this, ApkInstaller.extractFileName(downloadUrl));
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
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Builds a download manager that fetches through a default OkHttp client, runs one
        // download at a time and discards its log messages.
        imageLoader = new DownloadManager.Builder()
                .context(getApplicationContext())
                .downloader(OkHttpDownloader.create(okHttpClient))
                .threadPoolSize(1)
                .logger(new Logger() {
                    @Override
                    public void log(String message) {
                    }
                })
                .build();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The button is enabled on every return, since a Download click leaves it disabled.
            boolean installed = isPackageInstalled(packageName);
            downloadButton.setEnabled(true);
            if (installed) {
                downloadContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.open));
            } else if (pendingUrl != null) {
                downloadButton.setText(getString(StringRes.install));
            } else {
                downloadContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.download));
            }
            // If the file already downloaded
            if (downloadUrl != null && !downloadUrl.isEmpty() && ApkInstaller.isFileInDownloads(ApkInstaller.extractFileName(downloadUrl))) {
                downloadButton.setText(getString(StringRes.install));
            }
            // If the APK already installed
            if (ApkInstaller.isPackageInstalled(packageName, this)) {
                downloadButton.setText(getString(StringRes.open));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "2 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
