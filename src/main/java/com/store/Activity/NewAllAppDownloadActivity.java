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

import l7.ApiCall;
import l7.ApiCallback;
import l7.ApiResponse;

import n4.R;

import org.json.JSONObject;

import java.util.Arrays;

import r4.PrefStore;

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
    private static final String[] packageNames = {
            r4.AppUtils.PACKAGE_0,
            r4.AppUtils.PACKAGE_1,
            r4.AppUtils.PACKAGE_2,
            r4.AppUtils.PACKAGE_3,
            r4.AppUtils.PACKAGE_4,
            r4.AppUtils.PACKAGE_5,
            r4.AppUtils.PACKAGE_6,
            r4.AppUtils.PACKAGE_7,
            r4.AppUtils.PACKAGE_8,
            r4.AppUtils.PACKAGE_9,
            r4.AppUtils.PACKAGE_10,
            r4.AppUtils.PACKAGE_11,
            r4.AppUtils.PACKAGE_12,
            r4.AppUtils.PACKAGE_13,
            r4.AppUtils.PACKAGE_14,
            r4.AppUtils.PACKAGE_15,
            r4.AppUtils.PACKAGE_16,
            r4.AppUtils.PACKAGE_17,
            r4.AppUtils.PACKAGE_18,
            r4.AppUtils.PACKAGE_19,
            r4.AppUtils.PACKAGE_20,
            r4.AppUtils.PACKAGE_21,
            r4.AppUtils.PACKAGE_22,
            r4.AppUtils.PACKAGE_23,
            r4.AppUtils.PACKAGE_24,
            r4.AppUtils.PACKAGE_25,
            r4.AppUtils.PACKAGE_26,
            r4.AppUtils.PACKAGE_27,
            r4.AppUtils.PACKAGE_28,
            r4.AppUtils.PACKAGE_29,
            r4.AppUtils.PACKAGE_30,
            r4.AppUtils.PACKAGE_31

    };

    private AppCompatButton backButton;

    private String downloadUrl = "";
    private BroadcastReceiver downloadReceiver = null; // Start null


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedValue = PrefStore.getString(r4.AppUtils.SAVED_VALUE_KEY,"",this);


        setContentView(R.layout.activity_download);

        try {
            r4.AppUtils.init();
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
        int titleRes = intent.getIntExtra("Name", 0);
        int descriptionRes = intent.getIntExtra("Dis", 0);
        packageName = intent.getStringExtra("App");
        targetClassName = intent.getStringExtra("className");
        url = intent.getStringExtra("Url");

        gifImageRes = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        appName = intent.getStringExtra("appName");
        PrefStore.putString(r4.AppUtils.POSITION_KEY,String.valueOf(position),getApplicationContext());

        titleView.setText(getString(titleRes));
        descriptionView.setText(getString(descriptionRes));
        iconView.setImageResource(gifImageRes);
        currentPosition = position;

        actionButton = findViewById(R.id.actionButton);

        actionButton.setText(isPackageInstalled(packageName) ? getString(R.string.openLabel) : getString(R.string.installLabel));
        r4.AppUtils.styleButton(actionButton, this);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.openLabel))) {

                        if (!isKnownPackage(packageName)) {
                            return;
                        }

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");

                        imei = PrefStore.getString(r4.AppUtils.IMEI_KEY,"",getApplicationContext());

                        sendIntent.putExtra("imei", imei);
                        sendIntent.putExtra("token", PrefStore.getString(r4.AppUtils.TOKEN_KEY,"",NewAllAppDownloadActivity.this));
                        sendIntent.putExtra("orgId", r4.AppUtils.ORG_ID);
                        sendIntent.setClassName(packageName, targetClassName);
                        startActivity(sendIntent);

                    } else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.downloadLabel))) {
                        actionButton.setEnabled(false);
                        progressLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), getString(R.string.downloadStarted), Toast.LENGTH_SHORT).show();
                        startDownload();
                    } else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(R.string.installLabel))) {
                        r4.ApkInstaller.installApk(NewAllAppDownloadActivity.this, r4.ApkInstaller.resolveApkFile(downloadUrl));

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



    private void startDownload() {
        String appCode = null;

        if (appName.equalsIgnoreCase(r4.AppUtils.APP_NAME_1)) {
            appCode = r4.AppUtils.APP_NAME_1;
        } else if (appName.equalsIgnoreCase(r4.AppUtils.APP_NAME_2)) {
            appCode = r4.AppUtils.APP_NAME_2;
        } else if (appName.equalsIgnoreCase(r4.AppUtils.APP_NAME_3)) {
            appCode = r4.AppUtils.APP_NAME_3;
        } else if (appName.equalsIgnoreCase(r4.AppUtils.APP_NAME_4)) {
            appCode = r4.AppUtils.APP_NAME_4;
        } else if (appName.equalsIgnoreCase(r4.AppUtils.APP_NAME_5)) {
            appCode = r4.AppUtils.APP_NAME_5;
        } else {

            return;
        }

        fetchDownloadLink(appCode);
    }

    private void fetchDownloadLink(String appCode) {
        try {
            progressBar.setVisibility(View.VISIBLE);


            ApiCall<DownloadLinkModel> call = RetrofitClientDownload.getPostService().getDownloadApkLink(appCode,"Bearer "+PrefStore.getString(r4.AppUtils.TOKEN_KEY,"",NewAllAppDownloadActivity.this));
            call.enqueue(new ApiCallback<DownloadLinkModel>() {
                @Override
                public void onResponse(ApiCall<DownloadLinkModel> call, ApiResponse<DownloadLinkModel> response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if(response.isSuccessful()) {
                            DownloadLinkModel result = response.body();
                            if (result != null && result.getFileUrl() != null && !result.getFileUrl().isEmpty()) {
                                openDownloadActivity(result.getFileUrl());
                                downloadUrl = result.getFileUrl();
                                String fileName = result.getFileUrl();
                            }
                        }else {
                            JSONObject jObjError = r4.AppUtils.parseJson(response.errorBody().string());

                            if (jObjError != null && jObjError.has("message")) {
                                String message = jObjError.getString("message");
                                Toast.makeText(NewAllAppDownloadActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(ApiCall<DownloadLinkModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.fetchFailed), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    private void openDownloadActivity(String downloadUrl) {
        try {
            Intent downloadIntent = new Intent(this, DownloadAppsActivity.class);
            downloadIntent.putExtra("downloadUrl", downloadUrl);
            startActivity(downloadIntent);
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isInstalled = isPackageInstalled(packageName);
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
                    && r4.ApkInstaller.isApkReady(r4.ApkInstaller.resolveApkFile(downloadUrl))) {
                actionButton.setText(getString(R.string.installLabel));
            }

            if (r4.ApkInstaller.isInstalled(packageName, this)) {
                actionButton.setText(getString(R.string.openLabel));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "2 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



}
