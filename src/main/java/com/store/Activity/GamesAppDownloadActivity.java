package com.store.Activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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

import java.io.File;

import l7.b_2;
import l7.c0_2;
import l7.d_2;

import r5.b0_2;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import t1.g_2;
import t1.h_2;

import util.AppUtils;
import util.PrefStore;

public class GamesAppDownloadActivity extends AppCompatActivity {

    LinearLayout progressContainer;
    private t1.c_2 downloadManager;

    String downloadedFilePath;

    private ProgressBar downloadProgress;
    private ProgressBar fetchProgress;
    private TextView statusView;
    int selectedPosition = 0;


    private AppCompatButton downloadButton;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView imageView;
    private AppCompatButton backButton;

    private int gifImageRes;
    private int position;
    private SparseIntArray downloadStates = new SparseIntArray();

    private String className;
    private String packageName;
    private String url;
    private BroadcastReceiver broadcastReceiver = null;
    private static final String[] DOWNLOAD_KEYS = {AppUtils.GAME_DOWNLOAD_KEY_FIRST, AppUtils.GAME_DOWNLOAD_KEY_SECOND, AppUtils.GAME_DOWNLOAD_KEY_THIRD, AppUtils.GAME_DOWNLOAD_KEY_FOURTH};
    String deviceId;
    String storedToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storedToken = PrefStore.getString(AppUtils.KEY_STORED_TOKEN, "", GamesAppDownloadActivity.this);
        setContentView(LayoutRes.activity_app_download);

        try {
            AppUtils.initialize();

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
        int name = intent.getIntExtra("Name", 0);
        int description = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        className = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");
        gifImageRes = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        PrefStore.putString(AppUtils.KEY_POSITION, String.valueOf(position), getApplicationContext());

        titleView.setText(getString(name));
        descriptionView.setText(getString(description));
        imageView.setImageResource(gifImageRes);
        selectedPosition = position;


        downloadButton = findViewById(IdRes.download_button);

        boolean isAppInstalled = isPackageInstalled(packageName);
        downloadButton.setText(isAppInstalled ? getString(StringRes.open) : getString(StringRes.install));
        AppUtils.styleButton(downloadButton, GamesAppDownloadActivity.this);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.open))) {
                        if (className.isEmpty()) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                            startActivity(intent);
                        } else {
                            Intent intent1 = new Intent(Intent.ACTION_SEND);
                            intent1.setType("text/plain");
                            deviceId = PrefStore.getString(AppUtils.KEY_IMEI, "", getApplicationContext());
                            intent1.putExtra("imei", deviceId);
                            intent1.setClassName(packageName, className);
                            startActivity(intent1);
                        }
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.download))) {
                        downloadButton.setEnabled(false);
                        progressContainer.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(),
                                getString(StringRes.downloading),
                                Toast.LENGTH_SHORT).show();

                        startDownloadForIndex(selectedPosition);
                    } else if (downloadButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.install))) {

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


        b0_2 httpClient = new b0_2.a_2().b();

        downloadManager = new t1.c_2.a_2()
                .f(getApplicationContext())
                .g(h_2.b(httpClient))
                .i(1)
                .h(new g_2() {
                    @Override
                    public void a(String s) {

                    }
                })


                .e();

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
        int id = downloadStates.get(index, 0);
        if (index == 0) {
            if (downloadManager.b(id)) {
                downloadManager.a(id);
                return;
            }
            fetchDownloadLink(AppUtils.GAME_APK_FIRST);
        } else if (index == 1) {
            if (downloadManager.b(id)) {
                downloadManager.a(id);
                return;
            }
            fetchDownloadLink(AppUtils.GAME_APK_SECOND);
        } else if (index == 2) {
            if (downloadManager.b(id)) {
                downloadManager.a(id);
                return;
            }
            fetchDownloadLink(AppUtils.GAME_APK_THIRD);
        } else if (index == 3) {
            if (downloadManager.b(id)) {
                downloadManager.a(id);
                return;
            }
            fetchDownloadLink(AppUtils.GAME_APK_FOURTH);
        }
    }

    private void fetchDownloadLink(String downloadApkKey) {
        try {
            fetchProgress.setVisibility(View.VISIBLE);
            b_2<DownloadLinkModel> Call = RetrofitClientDownload.getPostService().getDownloadApkLink(downloadApkKey,
                    "Bearer " + PrefStore.getString(AppUtils.KEY_AUTH_TOKEN, "", this)
            );
            Call.l(new d_2<DownloadLinkModel>() {
                @Override
                public void b(b_2<DownloadLinkModel> call, c0_2<DownloadLinkModel> response) {
                    try {
                        fetchProgress.setVisibility(View.GONE);

                        if (response.e()) {
                            String fileUrl = "";

                            DownloadLinkModel model = response.a();

                            if (model != null && model.getFileUrl() != null && !model.getFileUrl().isEmpty()) {
                                openDownloadActivity(model.getFileUrl());
                                fileUrl = model.getFileUrl();
                            }


                        } else {
                            Toast.makeText(getApplicationContext(), response.f(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(),
                                "Exception - " +
                                        ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void a(b_2<DownloadLinkModel> call, Throwable t) {
                    fetchProgress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),
                            getString(StringRes.download_failed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ex) {
            ex.toString();
        }
    }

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
            downloadManager.d();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "3 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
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
            Toast.makeText(getApplicationContext(), "2 - " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
