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

import http.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.util.AppUtils;
import app.util.DeviceIdProvider;
import app.util.JsonRequester;
import app.util.PrefStore;

/**
 * Password-reset screen. One button requests a code for the entered email, and the other submits
 * email and code. Both check connectivity before any request starts.
 */
public class AndroidQForgotPasswordActivity extends AppCompatActivity {

    RelativeLayout rootLayout;
    TextView sendCodeButton,verifyButton;
    EditText codeInput, emailInput;
    ProgressBar progressBar;
    String deviceId,androidVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_forgot_password);
        androidVersion = Build.VERSION.RELEASE;
        this.progressBar = findViewById(IdRes.progress_bar);
        this.verifyButton = findViewById(IdRes.verify_button);
        this.emailInput = findViewById(IdRes.email_input);
        this.codeInput = findViewById(IdRes.code_input);
        this.sendCodeButton = findViewById(IdRes.send_code_button);
        this.rootLayout = findViewById(IdRes.root_layout);
        Toolbar toolbar = findViewById(IdRes.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(IdRes.toolbar_title)).setText(getString(StringRes.forgot_password_title));
        ((ImageView) findViewById(IdRes.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadDeviceId();
        this.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An invalid address shows a toast, moves focus back to the field and sends
                    // nothing.
                    if (!isValidEmail(emailInput.getText().toString().trim())) {
                        Toast.makeText(AndroidQForgotPasswordActivity.this, AndroidQForgotPasswordActivity.this.getString(StringRes.invalid_email), Toast.LENGTH_SHORT).show();
                        emailInput.requestFocus();
                        return;
                    }
                    hideKeyboard(AndroidQForgotPasswordActivity.this);
                    sendCodeIfOnline();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AndroidQForgotPasswordActivity.this, AndroidQForgotPasswordActivity.this.getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
                }
            }
        });

        this.verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The email is checked before the code, so when both are wrong only the email
                    // message appears. A code of only spaces counts as empty because of the trim.
                    if (!isValidEmail(emailInput.getText().toString().trim())) {
                        Toast.makeText(AndroidQForgotPasswordActivity.this, AndroidQForgotPasswordActivity.this.getString(StringRes.invalid_email), Toast.LENGTH_SHORT).show();
                    } else if (codeInput.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(AndroidQForgotPasswordActivity.this, AndroidQForgotPasswordActivity.this.getString(StringRes.enter_code), Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard(AndroidQForgotPasswordActivity.this);
                        verifyCodeIfOnline();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AndroidQForgotPasswordActivity.this, AndroidQForgotPasswordActivity.this.getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The array order is fixed because ForgotCodeTask reads it by index: 0 URL, 1 trimmed email, 2
     * device name, 3 device id, 4 OS release.
     */
    private void requestForgotCode() {
        try {
            new ForgotCodeTask(progressBar,this).execute(new String[]{"https://store-api.shop.example/api/customers/forget-code", this.emailInput.getText().toString().trim(), getDeviceName(),this.deviceId,androidVersion});
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uppercases only the first character, and null or empty gives "". Example: "acme" becomes
     * "Acme", and "Acme" is returned unchanged.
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
    /**
     * A network that is still connecting counts as online here, so the request can start and then
     * fail later.
     */
    private void sendCodeIfOnline() {
        if (isNetworkAvailable()) {
            requestForgotCode();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.connection_error), Toast.LENGTH_SHORT).show();
        }
    }
    private void verifyCodeIfOnline() {
        if (isNetworkAvailable()) {
            verifyCode();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.connection_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * doInBackground runs off the main thread. onPreExecute and onPostExecute run on it, so only
     * they touch the progress bar and toasts.
     */
    public class ForgotCodeTask extends AsyncTask {

        ProgressBar progressBar;
        Activity activity;
        private JSONObject response;

        public ForgotCodeTask(ProgressBar progressBar,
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
         * Null entries at indices 1 to 4 are left out rather than sent empty, and org_id is always
         * added last. Any exception is printed and swallowed, so the field keeps its earlier
         * value, null on a fresh task.
         */
        protected JSONObject requestInBackground(String... arrayOfString) {
            try {
                List localList = new ArrayList();
                String str1 = arrayOfString[1];
                if (str1 != null)
                    localList.add(new RequestParam("email", str1));
                String str2 = arrayOfString[2];
                if (str2 != null)
                    localList.add(new RequestParam("phone_model", str2));
                String str3 = arrayOfString[3];
                if (str3 != null)
                    localList.add(new RequestParam("imei_no", str3));
                String str4 = arrayOfString[4];
                if (str4 != null)
                    localList.add(new RequestParam("os", str4));

                localList.add(new RequestParam("org_id", AppUtils.ORG_ID));
                this.response = JsonRequester.post(arrayOfString[0], localList);
            } catch (Exception localException) {
                localException.printStackTrace();

            }
            return this.response;
        }

        /**
         * Reads the response field, which is the same object doInBackground returned. The progress
         * bar is hidden first. The server message is shown for a "failure" status, or when there
         * is a message but no status. Any other status shows nothing.
         */
        protected void showResult(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                progressBar.setVisibility(View.GONE);
                if (response.has("status")) {
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("failure") && response.has("message")) {
                        Toast.makeText(AndroidQForgotPasswordActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.has("message")) {
                    Toast.makeText(AndroidQForgotPasswordActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any JSON error lands here, and the generic connection message is shown.
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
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
     * Null and "" fail the isEmpty check, so the pattern only runs on non-empty text.
     */
    public static boolean isValidEmail(CharSequence paramCharSequence) {
        boolean bool;
        if ((!TextUtils.isEmpty(paramCharSequence)) && (Patterns.EMAIL_ADDRESS.matcher(paramCharSequence).matches())) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    /**
     * The device id is stored under AppUtils.imeiKey before the request starts, so it stays saved
     * even if verification fails.
     */
    public void verifyCode() {
        try {
            PrefStore.setValue(AppUtils.imeiKey, this.deviceId, getApplicationContext());
            ForgotPassQ forgotCodeAsyncTask = new ForgotPassQ(this.progressBar, this);
            // ForgotPassQ receives six entries by position: URL, trimmed email, trimmed code,
            // device name, device id, OS release.
            forgotCodeAsyncTask.execute(new String[]{"https://store-api.shop.example/api/customers/verify-code", this.emailInput.getText().toString().trim(), this.codeInput.getText().toString().trim(), getDeviceName(),this.deviceId,androidVersion});
        } catch (Exception localException) {
            localException.printStackTrace();
            Toast.makeText(this, getString(StringRes.connection_error) + " ...", Toast.LENGTH_LONG).show();
        }
    }

    public void loadDeviceId() {
        this.deviceId = DeviceIdProvider.getDeviceId(this);
    }

    /**
     * Avoids repeating the maker when the model already starts with it, compared
     * case-insensitively. Example: maker "acme" with model "acme X1" gives "Acme X1", and maker
     * "acme" with model "Z5" gives "Acme Z5".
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
     * True while a network is connected or still connecting. No active network gives false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
