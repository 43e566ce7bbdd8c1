package com.store.Activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.store.AnynkTask.ForgotPassQ;
import com.store.api.RetrofitClient;
import com.store.api.retailer.CustomerPost;

import http.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppUtils;
import app.util.DeviceIdProvider;
import app.util.JsonRequester;
import app.util.PrefStore;

/**
 * Registration screen built on the forgot-password layout. The send-code button is hidden and the
 * verify button relabelled, which leaves register and back as the visible actions.
 */
public class AndroidRegisterActivity extends AppCompatActivity {

    RelativeLayout rootLayout;
    TextView forgotButton,verifyButton,hintText;
    EditText codeInput, emailInput;
    ImageView backButton;
    ProgressBar progressBar;
    String deviceId,androidVersion,enteredCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_forgot_password);
        androidVersion = Build.VERSION.RELEASE;

        this.verifyButton = findViewById(IdRes.verify_button);
        this.emailInput = findViewById(IdRes.email_input);
        this.codeInput = findViewById(IdRes.code_input);
        this.forgotButton = findViewById(IdRes.send_code_button);
        this.hintText = findViewById(IdRes.hint_text);
        this.progressBar = findViewById(IdRes.progress_bar);
        this.rootLayout = findViewById(IdRes.root_layout);

        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(IdRes.toolbar_title)).setText(getString(StringRes.register_title));
        backButton = ((ImageView) findViewById(IdRes.back_button));
        hintText.setText("Enter your registered email and provide code");
        forgotButton.setVisibility(View.GONE);
        verifyButton.setText(StringRes.register);
        // Read once at startup. onRegisterClicked reads it again just before registering, so the
        // code sent is the one present at click time.
        enteredCode = codeInput.getText().toString();
        loadDeviceId();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // forgotButton is GONE from onCreate onward, but its listener is still bound.
        forgotButton.setOnClickListener(this::onForgotClicked);
        verifyButton.setOnClickListener(this::onRegisterClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }

    public static boolean isValidEmail(CharSequence paramCharSequence) {
        boolean bool;
        if ((!TextUtils.isEmpty(paramCharSequence)) && (Patterns.EMAIL_ADDRESS.matcher(paramCharSequence).matches())) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    private void onForgotClicked(View v) {
        try {
            if (!isValidEmail(emailInput.getText().toString().trim())) {
                Toast.makeText(this, getString(StringRes.invalid_email), Toast.LENGTH_SHORT).show();
                emailInput.requestFocus();
                return;
            }
            AndroidRegisterActivity.hideKeyboard(this);
            sendPasswordIfOnline();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }

    private void onRegisterClicked(View v) {

        try {
            // The email is checked before the code. The emptiness check trims, but enteredCode is
            // stored untrimmed, so surrounding spaces are sent with the code.
            if (!isValidEmail(emailInput.getText().toString().trim())) {
                Toast.makeText(this, getString(StringRes.invalid_email), Toast.LENGTH_SHORT).show();
            } else if (codeInput.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(this, getString(StringRes.enter_code), Toast.LENGTH_SHORT).show();
            } else {
                hideKeyboard(this);
                this.enteredCode = codeInput.getText().toString();
                registerIfOnline();

            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }


    /**
     * The progress bar is shown before enqueueing. Every callback path hides it again, and so does
     * the catch for a synchronous exception here.
     */
    private void registerCustomer() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            // Arguments are positional and must follow the order customer_register declares.
            // deviceId fills two slots.
            RetrofitClient.getPostService().customer_register("", "0", Build.BRAND, getDeviceName(),
                    Build.MANUFACTURER, "Android", "dummy token", deviceId, deviceId,
                    "", "4", enteredCode, "API_KEY_PLACEHOLDER").enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), AndroidRegisterActivity.this.getString(StringRes.request_failed), Toast.LENGTH_LONG).show();

                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            CustomerPost customerPost = (CustomerPost) response.body();
                            if (customerPost.getResponse() != null) {
                                if (customerPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(getApplicationContext(), customerPost.getMessage(), Toast.LENGTH_LONG).show();
                                    // Stores the first result's getImeiSlot1() value under
                                    // AppUtils.imeiKey. sendForgotCode then overwrites the same key with
                                    // deviceId, so deviceId is what remains. An empty data list
                                    // throws here and skips sendForgotCode.
                                    PrefStore.setValue(AppUtils.imeiKey, customerPost.getData().get(0).getImeiSlot1(), getApplicationContext());
                                    sendForgotCode();
                                } else {
                                    Toast.makeText(getApplicationContext(), customerPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), AndroidRegisterActivity.this.getString(StringRes.request_failed), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Catches failures while reading the body, such as a null body or an empty
                        // data list. The raw exception text is shown.
                        Toast.makeText(getApplicationContext(), "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(StringRes.request_failed), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Saves deviceId under AppUtils.imeiKey, then starts ForgotPassQ with seven entries by position: URL,
     * trimmed email, trimmed code, device name, device id, OS release and "true".
     */
    public void sendForgotCode() {
        try {
            PrefStore.setValue(AppUtils.imeiKey, this.deviceId, getApplicationContext());
            ForgotPassQ forgotPassQ = new ForgotPassQ(this.progressBar, this);
            forgotPassQ.execute(new String[]{"https://shop.example/index.php/api/android_q_forgetpwd", this.emailInput.getText().toString().trim(), this.codeInput.getText().toString().trim(), getDeviceName(), deviceId, androidVersion, "true"});
        } catch (Exception localException) {
            localException.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }

    private void sendPasswordIfOnline() {
        if (isNetworkAvailable()) {
            requestPasswordEmail();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void registerIfOnline() {
        if (isNetworkAvailable()) {
            registerCustomer();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts only the email and device name. Unlike ForgotCodeTask, it sends no org_id, device id
     * or OS.
     */
    public class GetPasswordTask extends AsyncTask {

        ProgressBar progressBar;
        Activity activity;
        private JSONObject response;

        public GetPasswordTask(ProgressBar progressBar,
                               Activity activity) {
            this.progressBar = progressBar;
            this.activity = activity;
        }

        @Override
        protected Object doInBackground(Object[] arrayOfObject) {
            return requestInBackground((String[]) arrayOfObject);
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((JSONObject) object);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Index 0 is the URL, 1 the email sent as email_id, and 2 the device name sent as
         * phone_model. Null entries are skipped. Exceptions are swallowed, and the field stays
         * null on a fresh task.
         */
        protected JSONObject requestInBackground(String... arrayOfString) {
            try {
                List localList = new ArrayList();
                String str1 = arrayOfString[1];
                if (str1 != null)
                    localList.add(new RequestParam("email_id", str1));
                String str2 = arrayOfString[2];
                if (str2 != null)
                    localList.add(new RequestParam("phone_model", str2));

                this.response = JsonRequester.post(arrayOfString[0], localList);
            } catch (Exception localException) {
                localException.printStackTrace();

            }
            return this.response;
        }

        /**
         * Branches on the "response" key, not "status". "success" and "failure" both show the
         * server message. A null response or any other value shows the connection error. A missing
         * "response" or "message" key throws JSONException, reaching the catch with the same
         * message.
         */
        protected void showResult(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                if (response != null && response.getString("response").equalsIgnoreCase("success")) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AndroidRegisterActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                } else if (response != null && response.getString("response").equalsIgnoreCase("failure")) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(AndroidRegisterActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, getString(StringRes.connection_error) + " ...", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception localException) {
                progressBar.setVisibility(View.GONE);
                localException.printStackTrace();
                Toast.makeText(activity, getString(StringRes.connection_error) + " ...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides the soft keyboard for the focused view.
     */
    public static void hideKeyboard(Activity paramActivity) {
        View view = paramActivity.getCurrentFocus();
        ((InputMethodManager)paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * GetPasswordTask reads this order by index: URL, trimmed email, device name.
     */
    private void requestPasswordEmail() {
        try {
            new GetPasswordTask(this.progressBar,this).execute(new String[]{"https://shop.example/index.php/api/getPassword", this.emailInput.getText().toString().trim(),getDeviceName()});
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uppercases only the first character, and null or empty gives "". Example: "acme" becomes
     * "Acme".
     */
    private String capitalizeFirst(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    public void loadDeviceId() {

        this.deviceId = DeviceIdProvider.getDeviceId(this);
    }

    /**
     * The maker is dropped when the model already starts with it, ignoring case. Example: "acme"
     * with "Z5" gives "Acme Z5", and "acme" with "acme X1" gives "Acme X1".
     */
    public String getDeviceName() {

        String str1 = Build.MANUFACTURER;
        String str2 = Build.MODEL;
        if (str2.toLowerCase().startsWith(str1.toLowerCase())) {
            return capitalizeFirst(str2);
        }
        return capitalizeFirst(str1) + " " + str2;
    }

    /**
     * A connecting network counts as available. No active network gives false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
