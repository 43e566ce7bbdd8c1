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

import l7.b_2;
import l7.c0_2;
import l7.d_2;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import util.AppUtils;
import util.DeviceIdProvider;
import util.PrefStore;

public class ForgotPasswordActivity extends AppCompatActivity {

    ProgressBar progressBar;
    String deviceId;
    EditText emailField;
    TextView titleView;
    TextView submitButton;
    ImageView backButton;
    RelativeLayout rootLayout;

    private void requestPhoneStatePermission() {
        if (androidx.core.content.a_2.a(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.a_2.a(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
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

    public void sendPasswordRequest() {
        try {
            SendPasswordRequestBody postModel = new SendPasswordRequestBody();
            postModel.setEmail("");

            PayloadModel payloadModel = new PayloadModel();
            payloadModel.setPassword(PrefStore.getString(AppUtils.KEY_PASSWORD, "DEFAULT_PASSWORD", ForgotPasswordActivity.this));
            postModel.setPayload(payloadModel);
            progressBar.setVisibility(View.VISIBLE);
            b_2<ForgotPasswordResponseModel> apiCall = RetrofitClientDownload.getPostService().sendCustomerDetails(
                    postModel,
                    "Bearer " + PrefStore.getString(AppUtils.KEY_AUTH_TOKEN, "", this)
            );
            if (apiCall != null) {
                apiCall.l(new d_2<ForgotPasswordResponseModel>() {
                    @Override
                    public void a(b_2<ForgotPasswordResponseModel> apiCall, Throwable t) {
                        // Exception case
                        t.getMessage();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void b(b_2<ForgotPasswordResponseModel> apiCall, c0_2<ForgotPasswordResponseModel> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            if (response.e()) {
                                response.a().toString();
                                ForgotPasswordResponseModel responses = response.a();
                                response.a().getMessage();
                                Toast.makeText(ForgotPasswordActivity.this, responses.getMessage(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                JSONObject jsonObject = AppUtils.parseJson(response.d().v());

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

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readDeviceId();
            } else if (grantResults.length > 0) {
                int i = grantResults[0];
            }
        }
    }

}
