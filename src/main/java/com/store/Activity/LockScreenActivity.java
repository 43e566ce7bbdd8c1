/*
 * Gates the app behind a password stored locally under lockKey, then continues to
 * SplashScreenActivity. "absolutelock" is the default read when nothing is stored, and seeing it
 * means no lock is set. Unlock compares the typed text with the stored value. Forgot-password
 * first checks connectivity, then confirms in a dialog. It then posts the stored password to the
 * server with the saved API token, and shows the server's reply or error message as a toast.
 */
package com.store.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.store.api.RetrofitClientDownload;
import com.store.api.model.ForgotPasswordResponseModel;
import com.store.api.model.PayloadModel;
import com.store.api.model.SendPasswordRequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.R;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.PrefStore;

public class LockScreenActivity extends AppCompatActivity {
    EditText passwordInput;
    Button unlockButton;
    ProgressBar progressBar;
    TextView forgotPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        // A stored value equal to the default, compared ignoring case, means no lock is set and
        // the screen is skipped.
        String password = PrefStore.getString(AppUtils.lockKey,"absolutelock",getApplicationContext());
        if (password.equalsIgnoreCase("absolutelock")) {

            startActivity(new Intent(getApplicationContext(), SplashScreenActivity.class));
            // finish() does not return from onCreate, so the rest of the setup below still runs
            // before the activity closes.
            finish();


        }

        progressBar = findViewById(R.id.lockProgressBar);
        forgotPasswordView = findViewById(R.id.forgotPassword);

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an active network, a toast replaces the dialog and no request is made.
                if(isNetworkAvailable()){
                    showSendPasswordDialog();
                }else{
                    Toast.makeText(LockScreenActivity.this, getString(R.string.noInternetMessage), Toast.LENGTH_LONG).show();
                }
            }
        });

        passwordInput = findViewById(R.id.passwordInput);
        unlockButton = findViewById(R.id.unlockButton);
        passwordInput.requestFocus();


        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enteredPasscode = passwordInput.getText().toString();
                // Empty input is rejected before the stored password is read.
                if (enteredPasscode.equalsIgnoreCase("")) {
                    Toast.makeText(LockScreenActivity.this, getString(R.string.emptyPassword), Toast.LENGTH_SHORT).show();
                    return; // Handle case when passcode is empty
                } else if (!enteredPasscode.equals(PrefStore.getString(AppUtils.lockKey,"absolutelock",getApplicationContext()))){
                    Toast.makeText(LockScreenActivity.this, getString(R.string.wrongPassword), Toast.LENGTH_SHORT).show();
                }else {

                    // Reaching this branch already means the texts are equal, so this test always
                    // passes here.
                    if (enteredPasscode.equals(PrefStore.getString(AppUtils.lockKey,"absolutelock",getApplicationContext()))) {
                        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                        startActivity(intent);
                        // Finishing removes the lock screen from the back stack, so Back from the
                        // splash screen cannot return to it.
                        finish();
                    }
                }


            }
        });
    }

    /**
     * Submit starts sendPassword and Cancel only dismisses; nothing is sent unless Submit is
     * pressed.
     */
    private void showSendPasswordDialog() {
        new AlertDialog.Builder(LockScreenActivity.this, R.style.mydialog)
                .setTitle("Send Password")
                .setMessage("Do you want to send your password to the registered email address?")
                .setPositiveButton("Submit", (dialog, which) -> {
                    sendPassword();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no network, which counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


    public void sendPassword() {
        try {
            SendPasswordRequestBody body = new SendPasswordRequestBody();
            // Email is sent as null; the request carries only the payload with the stored
            // password.
            body.setEmail(null);

            PayloadModel payload = new PayloadModel();
            // With no lock set, the default "absolutelock" is what gets sent.
            String savedPassword = PrefStore.getString(AppUtils.lockKey,"absolutelock",this);
            payload.setPassword(savedPassword);
            body.setPayload(payload);

            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is shown before the call and hidden on every outcome: response,
            // failure, or an exception here or in the handler.
            Call<ForgotPasswordResponseModel> call = RetrofitClientDownload.getPostService().sendCustomerDetails(body, "Bearer "+PrefStore.getString(AppUtils.apiTokenKey,"",LockScreenActivity.this));
            // If the service returns no Call, nothing is sent and the progress bar stays visible.
            if (call != null) {
                call.enqueue(new Callback<ForgotPasswordResponseModel>() {
                    @Override
                    public void onResponse(Call<ForgotPasswordResponseModel> call, Response<ForgotPasswordResponseModel> response) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                ForgotPasswordResponseModel responseModel = response.body();
                                // A successful response with an empty body throws here, and the
                                // catch below shows the generic message instead.
                                Toast.makeText(LockScreenActivity.this, responseModel.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The server's error text is shown only when the body parses to
                                // JSON with a message field; otherwise the failure is silent.
                                JSONObject jObjError = AppUtils.parseJson(response.errorBody().string());
                                if (jObjError != null && jObjError.has("message")) {
                                    String message = jObjError.getString("message");


                                    Toast.makeText(LockScreenActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LockScreenActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotPasswordResponseModel> call, Throwable t) {
                        // The failure message is read but not shown; the user sees a fixed retry
                        // prompt.
                        String e = t.getMessage();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(LockScreenActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
