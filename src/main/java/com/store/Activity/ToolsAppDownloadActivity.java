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

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

public class ToolsAppDownloadActivity extends AppCompatActivity {

    private static final String[] requiredPermissions = new String[]{
            AppUtils.secretCameraKey,
            AppUtils.contactsSmsBackupKey,
            AppUtils.appAnalyzerKey,
            AppUtils.callRecorderKey,
            AppUtils.ocrTranslatorKey
    };
    private TextView titleText, descriptionText;
    private ImageView appImage;
    private int position, imageResId;
    private String appName, url, className, appPackage;
    private AppCompatButton  actionButton, closeButton;
    String downloadLink;
    private ProgressBar progressBar;
    String imei, storedUser;
    LinearLayout statusLayout;
    private BroadcastReceiver receiver = null;

    private String fileUrl = "";
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    private void requestDownloadLinkForApp() {

        String appNameDownload = null;

        if (appName.equalsIgnoreCase(AppUtils.shortCodeSc)) {
            appNameDownload = AppUtils.shortCodeSc;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeCsb)) {
            appNameDownload = AppUtils.shortCodeCsb;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeAa)) {
            appNameDownload = AppUtils.shortCodeAa;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeCl)) {
            appNameDownload = AppUtils.shortCodeCl;
        } else if (appName.equalsIgnoreCase(AppUtils.shortCodeOt)) {
            appNameDownload = AppUtils.shortCodeOt;
        } else {
            return;
        }

        fetchDownloadApkLink(appNameDownload);

    }


    private void fetchDownloadApkLink(String app_code) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            retrofit2.Call call_retailer = RetrofitClientDownload.getPostService().getDownloadApkLink(app_code, "Bearer " + PrefStore.getString(AppUtils.apiTokenKey, "", this));
            call_retailer.enqueue(new retrofit2.Callback() {
                @Override
                public void onFailure(retrofit2.Call call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    actionButton.setEnabled(true);
                    statusLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(StringRes.download_failed), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            DownloadLinkModel downloadLinkModel = (DownloadLinkModel) response.body();
                            if (downloadLinkModel != null) {
                                if (downloadLinkModel.getFileUrl() != null) {
                                    if (!downloadLinkModel.getFileUrl().isEmpty()) {
                                        openDownloadApps(downloadLinkModel.getFileUrl());

                                        fileUrl = downloadLinkModel.getFileUrl();

                                        String apkFileName = downloadLinkModel.getFileUrl();
                                    }
                                }
                            }


                        } else {
                            actionButton.setEnabled(true);
                            statusLayout.setVisibility(View.GONE);
                            JSONObject jObjError = AppUtils.parseJson(response.errorBody().string());
                            String msg = jObjError.getString("message");

                            Toast.makeText(ToolsAppDownloadActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception ex) {
            ex.toString();

        }
    }

    private void openDownloadApps(String downloadUrl) {
        try {

            Intent intent = new Intent(this, DownloadAppsActivity.class);
            intent.putExtra("downloadUrl", downloadUrl);
            startActivity(intent);



        } catch (Exception e) {
            e.toString();
        }
    }


    private SparseIntArray intCache = new SparseIntArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        storedUser = PrefStore.getString(AppUtils.apiTokenKey, "", this);

        setContentView(LayoutRes.activity_tools_app_download);

        try {
            AppUtils.deleteMatchingDownloads();
        } catch (Exception e) {
            e.printStackTrace();
        }


        titleText = findViewById(IdRes.title_text);
        appImage = findViewById(IdRes.app_image);
        statusLayout = findViewById(IdRes.status_layout);
        progressBar = findViewById(IdRes.progress_bar);
        closeButton = findViewById(IdRes.close_button);
        descriptionText = findViewById(IdRes.description_text);
        Intent intent = getIntent();
        int appName = intent.getIntExtra("Name", 0);
        int ditails = intent.getIntExtra("Dis", 0);
        appPackage = intent.getStringExtra("App");
        className = intent.getStringExtra("className");
        System.out.println("App Name : " + appPackage);
        System.out.println("Class Name : " + className);

        url = intent.getStringExtra("Url");
        imageResId = intent.getIntExtra("gifImage", 0);
        position = intent.getIntExtra("position", 0);
        this.appName = intent.getStringExtra("appName");
        PrefStore.setValue(AppUtils.positionKey, String.valueOf(position), getApplicationContext());
        titleText.setText(getString(appName));
        descriptionText.setText(getString(ditails));
        appImage.setImageResource(imageResId);
        selectedPosition = position;
        actionButton = findViewById(IdRes.action_button);
        if (isAppInstalled(appPackage)) {
            actionButton.setText(getString(StringRes.open));

        }else{
            actionButton.setText(getString(StringRes.install));
        }
        AppUtils.hideForTestAccount(actionButton, ToolsAppDownloadActivity.this);
        // Add click listener to action buttons
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.open))) {

                        if (className.isEmpty()) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appPackage);
                            startActivity(launchIntent);
                        } else
                        {
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            imei = PrefStore.getString(AppUtils.imeiKey, "", getApplicationContext());
                            String imei2 = imei;
                            sendIntent.putExtra("imei", imei);
                            sendIntent.putExtra("token",PrefStore.getString(AppUtils.apiTokenKey, "", ToolsAppDownloadActivity.this));
                            sendIntent.putExtra("orgId", AppUtils.ORG_ID);

                            sendIntent.setClassName(appPackage, className);

                            startActivity(sendIntent);
                        }
                    }

                    else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.download))) {
                        actionButton.setEnabled(false);
                        statusLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), getString(StringRes.downloading), Toast.LENGTH_SHORT).show();
                        requestDownloadLinkForApp();
                    }



                    else if (actionButton.getText().toString().trim().equalsIgnoreCase(getString(StringRes.install))) {

                        ApkInstaller.openApkFromDownloads(ToolsAppDownloadActivity.this, ApkInstaller.extractFileName(fileUrl));

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });





        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    int selectedPosition = 0;

    @Override
    public void onResume() {
        super.onResume();
        try {
            boolean isAppInstall = isAppInstalled(appPackage);

            actionButton.setEnabled(true);

            if (isAppInstall) {
                statusLayout.setVisibility(View.GONE);
                actionButton.setText(getString(StringRes.open));
            }
            else if(downloadLink != null){
                actionButton.setText(getString(StringRes.install));
            }

            else{
                statusLayout.setVisibility(View.GONE);
                actionButton.setText(  getString(StringRes.download));
            }
            if (fileUrl != null && !fileUrl.isEmpty()) {
                if (ApkInstaller.isFileInDownloads(ApkInstaller.extractFileName(fileUrl))) {
                    actionButton.setText(getString(StringRes.install));

                }
            }
            if (ApkInstaller.isPackageInstalled(appPackage, this)) {
                actionButton.setText(getString(StringRes.open));
            }





        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "2 - " + e.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

}
