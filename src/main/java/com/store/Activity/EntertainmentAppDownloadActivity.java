/*
 * Shows one entertainment app's title, description and image from the launching intent, and drives
 * a single button whose label is its state. Open launches the installed package, Download asks the
 * server for an APK link, and Install hands the downloaded file to ApkInstaller. onCreate reads
 * the extras and sets a first label, and onResume recomputes the label every time the screen comes
 * back. fetchDownloadLink passes a received link to DownloadAppsActivity and keeps it in
 * downloadedUrl, so onResume can later find the file in Downloads. The button is disabled while a
 * link request is pending.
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
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

public class EntertainmentAppDownloadActivity extends AppCompatActivity {

    LinearLayout progressContainer;

    /**
     * Checked in onResume: when it is non-null and the package is absent, the button reads
     * Install.
     */
    String cachedFilePath;

    ProgressBar progressBar;
    int currentPosition = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private AppCompatButton downloadButton;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView imageView;
    private AppCompatButton backButton;

    private int gifImageRes;
    /**
     * Index of the chosen item from the launching intent; it is also saved under
     * AppUtils.positionKey in PrefStore.
     */
    private int position;
    /**
     * Selects the server short code in downloadForAppName, compared without regard to case.
     */
    private String appName;
    private SparseIntArray downloadStates = new SparseIntArray();

    private String className;
    private String packageName;
    private String url;
    /**
     * File URL from the last successful link response. It starts empty, so onResume skips the
     * Downloads check until a link arrives. The Install click also uses its file name.
     */
    private String downloadedUrl = "";
    private BroadcastReceiver broadcastReceiver = null;
    private static final String[] REQUIRED_PERMISSIONS = {AppUtils.youTubeKey, AppUtils.videoDownloaderKey};
    String imei;
    String storedToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storedToken = PrefStore.getString(AppUtils.apiTokenKey, "", EntertainmentAppDownloadActivity.this);
        setContentView(LayoutRes.activity_app_download);

        // Clearing old downloads is best effort: a failure is printed and setup continues.
        try {
            AppUtils.deleteMatchingDownloads();

        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(IdRes.title);
        imageView = findViewById(IdRes.image);
        progressBar = findViewById(IdRes.progress_bar);
        progressContainer = findViewById(IdRes.progress_container);

        backButton = findViewById(IdRes.back_button);
        descriptionView = findViewById(IdRes.description);
        Intent intent = getIntent();
        // Name and Dis carry string resource ids that go straight to getString, so the launcher
        // must supply both, since 0 is not a valid resource id.
        int name = intent.getIntExtra("Name", 0);
        int description = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        className = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");
        gifImageRes = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        appName=intent.getStringExtra("appName");
        // Stores the position as text so that it can be read back from PrefStore.
        PrefStore.setValue(AppUtils.positionKey, String.valueOf(position), getApplicationContext());

        titleView.setText(getString(name));
        descriptionView.setText(getString(description));
        imageView.setImageResource(gifImageRes);
        currentPosition = position;


        downloadButton = findViewById(IdRes.download_button);

        // This is only the first label. onResume runs after onCreate and sets Open, Install or
        // Download from the current state.
        boolean isAppInstalled = isPackageInstalled(packageName);
        downloadButton.setText(isAppInstalled ? getString(StringRes.open) : getString(StringRes.install));
        // Applied after the label is set; what it changes for test accounts is decided in
        // AppUtils.
        AppUtils.hideForTestAccount(downloadButton, EntertainmentAppDownloadActivity.this);

        //Download button click event
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The label decides the action, so every branch compares it to the localized
                    // string resource, ignoring case and surrounding spaces.
                    if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.open))) {
                        // An empty className launches the package's default entry. Otherwise an
                        // explicit ACTION_SEND intent targets className inside packageName and
                        // carries the stored imei, the API token and AppUtils.ORG_ID as extras.
                        if (className.isEmpty()) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("text/plain");
                            imei = PrefStore.getString(AppUtils.imeiKey, "", getApplicationContext());
                            intent1.putExtra("imei", imei);
                            intent1.putExtra("token", PrefStore.getString(AppUtils.apiTokenKey, "", EntertainmentAppDownloadActivity.this));
                            intent1.putExtra("orgId", AppUtils.ORG_ID);
                            intent1.setClassName(packageName, className);
                            startActivity(intent1);
                        }
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.download))) {
                        // Stays disabled until the request ends. Failure paths in the callbacks
                        // re-enable it, and so does onResume when the screen comes back.
                        downloadButton.setEnabled(false);
                        progressContainer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),
                                getString(StringRes.downloading),
                                Toast.LENGTH_SHORT).show();

                        downloadForAppName();
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.install))) {
                        // Opens the file whose name ApkInstaller derives from downloadedUrl, which
                        // stays empty until a fetch succeeds.
                        ApkInstaller.openApkFromDownloads(EntertainmentAppDownloadActivity.this,ApkInstaller.extractFileName(downloadedUrl));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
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

    // Check if an app is installed
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; that is the false
            // case, and its trace is printed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps appName to one of two server short codes; any other name sends no request.
     */
    private void downloadForAppName() {
        if (appName.equalsIgnoreCase(AppUtils.shortCodeYt)){
            fetchDownloadLink(AppUtils.shortCodeYt);
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeVd)){
            fetchDownloadLink(AppUtils.shortCodeVd);
        }
    }
    /**
     * Asks the download service for the APK link of the given short code, sending the stored API
     * token as a Bearer header. The call is asynchronous, and its callbacks update the views
     * later.
     */
    private void fetchDownloadLink(String downloadApkKey) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            Call<DownloadLinkModel> Call = RetrofitClientDownload.getPostService().getDownloadApkLink(downloadApkKey,
                    "Bearer " + PrefStore.getString(AppUtils.apiTokenKey, "", this)
            );
            Call.enqueue(new Callback<DownloadLinkModel>() {
                @Override
                public void onResponse(Call<DownloadLinkModel> call, Response<DownloadLinkModel> response) {
                    try {
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            String fileUrl = "";

                            DownloadLinkModel model = response.body();

                            // Only a non-empty file URL opens DownloadAppsActivity. It is also
                            // kept in downloadedUrl for the Install click and for onResume's
                            // Downloads check.
                            if (model != null && model.getFileUrl() != null && !model.getFileUrl().isEmpty()) {
                                openDownloadActivity(model.getFileUrl());
                                downloadedUrl=model.getFileUrl();
                                fileUrl = model.getFileUrl();
                            }


                        } else {
                            // A non-2xx reply re-enables the button and hides progress. The
                            // server's JSON message field is shown as a toast when it is present.
                            downloadButton.setEnabled(true);
                            progressContainer.setVisibility(View.GONE);
                            JSONObject jsonObject = AppUtils.parseJson(response.errorBody().string());

                            if (jsonObject != null && jsonObject.has("message")) {
                                String errorMessage = jsonObject.getString("message");
                                Toast.makeText(EntertainmentAppDownloadActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception ex) {
                        // Catches a failed read of the error body or a JSON lookup error raised
                        // inside this callback.
                        Toast.makeText(getApplicationContext(),
                                "Exception - " +
                                        ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DownloadLinkModel> call, Throwable t) {
                    // On a network or conversion failure the views are reset, so the user can tap
                    // Download again.
                    progressBar.setVisibility(View.GONE);
                    downloadButton.setEnabled(true);
                    progressContainer.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getString(StringRes.download_failed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * Passes the file URL to DownloadAppsActivity under the downloadUrl extra; any failure to
     * start it is swallowed.
     */
    private void openDownloadActivity(String imageUrl) {
        try {
            Intent downloadIntent = new Intent(this, DownloadAppsActivity.class);

            downloadIntent.putExtra("downloadUrl", imageUrl);

            startActivity(downloadIntent);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // The checks run in order and later ones overwrite the label. First comes installed,
            // cachedFilePath or Download. Then Install, if the file named by downloadedUrl is in
            // Downloads. Last is Open, if ApkInstaller reports the package installed.
            boolean isAppInstalled = isPackageInstalled(packageName);
            // Re-enabled on every return, which clears the disabled state set when Download was
            // tapped.
            downloadButton.setEnabled(true);
            if (isAppInstalled) {
                progressContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.open));
            } else if (cachedFilePath != null) {
                downloadButton.setText(getString(StringRes.install));
            } else {
                progressContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.download));
            }

            if (downloadedUrl != null && !downloadedUrl.isEmpty() && ApkInstaller.isFileInDownloads(ApkInstaller.extractFileName(downloadedUrl))) {
                downloadButton.setText(getString(StringRes.install));
            }

            if (ApkInstaller.isPackageInstalled(packageName, EntertainmentAppDownloadActivity.this)) {
                downloadButton.setText(getString(StringRes.open));
            }
        } catch (Exception ex) {
            // A failure here only shows a toast prefixed with 2; the label keeps whatever was set
            // before the failure.
            Toast.makeText(getApplicationContext(), "2 - " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
