/*
 * Shows one game from the launching intent and drives a single button whose label is its state.
 * Open starts the installed package, Download fetches an APK link, and Install opens a chooser at
 * the folder of the expected APK. The intent's position picks one of four server short codes in
 * startDownloadForIndex. fetchDownloadLink hands the link to DownloadAppsActivity and sets
 * downloadedFilePath in public Downloads, from which onResume recomputes the label. A
 * single-thread DownloadManager is built in onCreate, used to cancel running downloads, and
 * released in onDestroy.
 */
package com.store.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import okhttp3.OkHttpClient;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.Logger;
import com.coolerfall.download.OkHttpDownloader;

import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

public class GamesAppDownloadActivity extends AppCompatActivity {

    LinearLayout progressContainer;
    /**
     * Built in onCreate and released in onDestroy. startDownloadForIndex asks it whether the id
     * stored for a position is still running.
     */
    private DownloadManager downloadManager;

    /**
     * Expected APK path in the public Downloads folder, set as soon as a link arrives. onResume
     * shows Install whenever it is set and the package is absent.
     */
    String downloadedFilePath;

    private ProgressBar downloadProgress;
    /**
     * Visible only while the link request is pending; downloadProgress is a separate bar.
     */
    private ProgressBar fetchProgress;
    private TextView statusView;
    /**
     * Copy of position that chooses the server short code when Download is tapped.
     */
    int selectedPosition = 0;


    private AppCompatButton downloadButton;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView imageView;
    private AppCompatButton backButton;

    private int gifImageRes;
    private int position;
    /**
     * Maps a position to a DownloadManager id; a missing entry reads as 0.
     */
    private SparseIntArray downloadStates = new SparseIntArray();

    private String className;
    private String packageName;
    private String url;
    private BroadcastReceiver broadcastReceiver = null;
    private static final String[] DOWNLOAD_KEYS = {AppUtils.bounceClassicApkUrl, AppUtils.snakeApkUrl, AppUtils.tictactoeApkUrl, AppUtils.puzzleApkUrl};
    String deviceId;
    String storedToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storedToken = PrefStore.getString(AppUtils.apiTokenKey, "", GamesAppDownloadActivity.this);
        setContentView(LayoutRes.activity_app_download);

        try {
            AppUtils.deleteMatchingDownloads();

        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(IdRes.title);
        imageView = findViewById(IdRes.image);
        progressContainer = findViewById(IdRes.progress_container);
        downloadProgress = findViewById(IdRes.download_progress);

        fetchProgress = findViewById(IdRes.progress_bar);
        statusView = findViewById(IdRes.status_text);
        backButton = findViewById(IdRes.back_button);
        descriptionView = findViewById(IdRes.description);
        Intent intent = getIntent();
        // Name and Dis hold string resource ids passed to getString, so both extras are needed,
        // since 0 is not a valid id.
        int name = intent.getIntExtra("Name", 0);
        int description = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        className = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");
        gifImageRes = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        PrefStore.setValue(AppUtils.positionKey, String.valueOf(position), getApplicationContext());

        titleView.setText(getString(name));
        descriptionView.setText(getString(description));
        imageView.setImageResource(gifImageRes);
        selectedPosition = position;


        downloadButton = findViewById(IdRes.download_button);

        // This is only the first label; onResume follows onCreate and recomputes it.
        boolean isAppInstalled = isPackageInstalled(packageName);
        downloadButton.setText(isAppInstalled ? getString(StringRes.open) : getString(StringRes.install));
        AppUtils.hideForTestAccount(downloadButton, GamesAppDownloadActivity.this);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.open))) {
                        // An empty className launches the package's default entry. Otherwise an
                        // explicit ACTION_SEND intent targets className and carries only the
                        // stored imei extra.
                        if (className.isEmpty()) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("text/plain");
                            deviceId = PrefStore.getString(AppUtils.imeiKey, "", getApplicationContext());
                            intent1.putExtra("imei", deviceId);
                            intent1.setClassName(packageName, className);
                            startActivity(intent1);
                        }
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.download))) {
                        // Stays disabled until a failure callback or the next onResume re-enables
                        // it.
                        downloadButton.setEnabled(false);
                        progressContainer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),
                                getString(StringRes.downloading),
                                Toast.LENGTH_SHORT).show();

                        // Uses selectedPosition, so the intent's position decides which game link
                        // is requested.
                        startDownloadForIndex(selectedPosition);
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.install))) {

                        // Builds a GET_CONTENT chooser whose data is the parent folder of
                        // downloadedFilePath, typed as an APK. For a path ending in
                        // Downloads/x.apk, the data is the path up to Downloads.
                        File fileWithinMyDir = new File(downloadedFilePath);
                        Intent intentFolder = new Intent(Intent.ACTION_GET_CONTENT);
                        Uri data = Uri.parse(fileWithinMyDir.getParent());
                        intentFolder.addCategory(Intent.CATEGORY_OPENABLE);
                        intentFolder.setDataAndType(data, "application/vnd.android.package-archive");
                        startActivity(Intent.createChooser(intentFolder, "Open folder"));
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


        // A default OkHttp client backs the downloader. threadPoolSize(1) allows one transfer at a
        // time, and the logger discards every message.
        OkHttpClient httpClient = new OkHttpClient.Builder().build();

        downloadManager = new DownloadManager.Builder()
                .context(getApplicationContext())
                .downloader(OkHttpDownloader.create(httpClient))
                .threadPoolSize(1)
                .logger(new Logger() {
                    @Override
                    public void log(String s) {

                    }
                })


                .build();

    }

    // Check if an app is installed
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Start a download for current selection
    private void startDownloadForIndex(int index) {
        // Looks up the id stored for this position, or 0 when there is none. Each branch first
        // cancels a running download for that id and returns, so a tap during a transfer stops it
        // instead of fetching again. Positions 0 to 3 map to four short codes; for example,
        // position 2 sends shortCodeTttg. Any other position does nothing.
        int id = downloadStates.get(index, 0);
        if (index == 0) {
            if (downloadManager.isDownloading(id)) {
                downloadManager.cancel(id);
                return;
            }
            fetchDownloadLink(AppUtils.shortCodeBcg);
        } else if (index == 1) {
            if (downloadManager.isDownloading(id)) {
                downloadManager.cancel(id);
                return;
            }
            fetchDownloadLink(AppUtils.shortCodeSg);
        } else if (index == 2) {
            if (downloadManager.isDownloading(id)) {
                downloadManager.cancel(id);
                return;
            }
            fetchDownloadLink(AppUtils.shortCodeTttg);
        } else if (index == 3) {
            if (downloadManager.isDownloading(id)) {
                downloadManager.cancel(id);
                return;
            }
            fetchDownloadLink(AppUtils.shortCodePg);
        }
    }

    /**
     * Requests the APK link for a short code, with the stored API token as a Bearer header. The
     * result arrives asynchronously in the callbacks.
     */
    private void fetchDownloadLink(String downloadApkKey) {
        try {
            fetchProgress.setVisibility(View.VISIBLE);
            Call<DownloadLinkModel> Call = RetrofitClientDownload.getPostService().getDownloadApkLink(downloadApkKey,
                    "Bearer " + PrefStore.getString(AppUtils.apiTokenKey, "", this)
            );
            Call.enqueue(new Callback<DownloadLinkModel>() {
                @Override
                public void onResponse(Call<DownloadLinkModel> call, Response<DownloadLinkModel> response) {
                    try {
                        fetchProgress.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            String fileUrl = "";

                            DownloadLinkModel model = response.body();

                            // A non-empty URL opens DownloadAppsActivity. It also sets
                            // downloadedFilePath to the public Downloads folder joined with the
                            // file name ApkInstaller extracts from the URL, which onResume and the
                            // Install click rely on.
                            if (model != null && model.getFileUrl() != null && !model.getFileUrl().isEmpty()) {
                                openDownloadActivity(model.getFileUrl());
                                downloadedFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ApkInstaller.extractFileName(model.getFileUrl())).getPath();
                            }


                        } else {
                            // On a non-2xx reply the button is re-enabled, progress is hidden, and
                            // the HTTP reason text from response.message() is shown.
                            downloadButton.setEnabled(true);
                            progressContainer.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        // Catches errors while handling the reply, such as those raised while
                        // building the file path.
                        Toast.makeText(getApplicationContext(),
                                "Exception - " +
                                        ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<DownloadLinkModel> call, Throwable t) {
                    // On a transport or conversion failure the views are reset, so Download can be
                    // tapped again.
                    fetchProgress.setVisibility(View.GONE);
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
     * Passes the link to DownloadAppsActivity in the downloadUrl extra; a failure to start it is
     * swallowed.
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
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the manager built in onCreate; a failure is reported as a toast prefixed
            // with 3.
            downloadManager.release();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // Re-enables the button and picks the label in priority order. An installed app gives
            // Open, a known downloadedFilePath gives Install, and otherwise Download is shown with
            // progress hidden. The Install case leaves the progress container as it was.
            boolean isAppInstalled = isPackageInstalled(packageName);
            downloadButton.setEnabled(true);
            if (isAppInstalled) {
                progressContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.open));
            } else if (downloadedFilePath != null) {
                downloadButton.setText(getString(StringRes.install));
            } else {
                progressContainer.setVisibility(View.GONE);
                downloadButton.setText(getString(StringRes.download));
            }
        } catch (Exception ex) {
            // A failure only shows a toast prefixed with 2; the label keeps whatever was set
            // before.
            Toast.makeText(getApplicationContext(), "2 - " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
