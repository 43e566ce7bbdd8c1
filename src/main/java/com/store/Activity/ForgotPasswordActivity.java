/*
 * Collects an email address, posts a password reset request to the download service, and closes
 * the screen when the server accepts it. On creation it also obtains the device id. It does so at
 * once when READ_PHONE_STATE is already granted, or after the permission dialog returns with
 * request code 1. The submit button runs submitForm, which builds the request from the email field
 * and a value stored in PrefStore. The server's message or error is shown as a toast.
 */
package com.store.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.store.api.RetrofitClientDownload;
import com.store.api.model.ForgotPasswordResponseModel;
import com.store.api.model.PayloadModel;
import com.store.api.model.SendPasswordRequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.util.AppUtils;
import app.util.DeviceIdProvider;
import app.util.PrefStore;

public class ForgotPasswordActivity extends AppCompatActivity {

    ProgressBar progressBar;
    /**
     * Null until readDeviceId runs, which happens only once READ_PHONE_STATE is granted.
     */
    String deviceId;
    EditText emailField;
    TextView titleView;
    TextView submitButton;
    ImageView backButton;
    RelativeLayout rootLayout;

    /**
     * Reads the id immediately when the permission is granted. Otherwise it requests the
     * permission with code 1, and onRequestPermissionsResult completes the read.
     */
    private void requestPhoneStatePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
            readDeviceId();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    private void submitForm() {
        sendPasswordRequest();
    }

    public void readDeviceId() {
        deviceId = DeviceIdProvider.getDeviceId(this);
    }

    /**
     * The email is trimmed but sent as typed, even when empty. The payload password comes from the
     * lockKey preference, with null as its default. The stored API token goes in a Bearer header,
     * and the call runs asynchronously.
     */
    public void sendPasswordRequest() {
        try {
            SendPasswordRequestBody postModel = new SendPasswordRequestBody();
            postModel.setEmail(emailField.getText().toString().trim());

            PayloadModel payloadModel = new PayloadModel();
            payloadModel.setPassword(PrefStore.getString(AppUtils.lockKey, null, ForgotPasswordActivity.this));
            postModel.setPayload(payloadModel);
            // Shown before enqueueing; every callback path and the outer catch hide it again.
            progressBar.setVisibility(View.VISIBLE);
            Call<ForgotPasswordResponseModel> apiCall = RetrofitClientDownload.getPostService().sendCustomerDetails(
                    postModel,
                    "Bearer " + PrefStore.getString(AppUtils.apiTokenKey, "", this)
            );
            if (apiCall != null) {
                apiCall.enqueue(new Callback<ForgotPasswordResponseModel>() {
                    @Override
                    public void onFailure(Call<ForgotPasswordResponseModel> apiCall, Throwable t) {
                        // Exception case
                        t.getMessage();
                        // After a transport failure the screen stays open, so the user can submit
                        // again.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Call<ForgotPasswordResponseModel> apiCall, Response<ForgotPasswordResponseModel> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            // On success the server message is shown and the screen closes. A null
                            // body throws here and falls into the catch below, which shows the
                            // generic error.
                            if (response.isSuccessful()) {
                                response.body().toString();
                                ForgotPasswordResponseModel responses = response.body();
                                response.body().getMessage();
                                Toast.makeText(ForgotPasswordActivity.this, responses.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Error replies are parsed as JSON and only their message field is
                                // shown. A body without one shows nothing beyond hiding progress.
                                JSONObject jsonObject = AppUtils.parseJson(response.errorBody().string());

                                if (jsonObject != null && jsonObject.has("message")) {
                                    String errorMessage = jsonObject.getString("message");
                                    Toast.makeText(ForgotPasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotPasswordActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }


        } catch (Exception ex) {
            progressBar.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_forgot_password);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        titleView = findViewById(IdRes.toolbar_title);
        titleView.setText(getString(StringRes.forgot_password));
        // Runs before the views are looked up, which works because reading the device id touches
        // no views.
        requestPhoneStatePermission();
        emailField = findViewById(IdRes.email_input);
        progressBar = findViewById(IdRes.forgot_progress);
        rootLayout = findViewById(IdRes.root_layout);
        backButton = findViewById(IdRes.back_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = findViewById(IdRes.submit);
        emailField.requestFocus();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the generic error string for any exception that submitForm lets through.
                try {
                    submitForm();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(ForgotPasswordActivity.this,
                            getString(StringRes.error_message) + " ...",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 matches requestPhoneStatePermission. Only a grant in the first result
        // reads the device id; a denial or an empty result leaves deviceId null.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readDeviceId();
            } else if (grantResults.length > 0) {
                int i = grantResults[0];
            }
        }
    }

}
