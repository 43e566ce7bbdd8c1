/*
 * Runs a registration screen that gets location permission, makes sure GPS is on, waits for one
 * location fix, turns it into an address and sends it to RegistrationNewAsync along with the
 * checked form fields and device details. onCreate sends a user who is already logged in straight
 * to DashboardActivity. Otherwise it starts the permission check, whose answer passes through
 * onRequestPermissionsResult or onActivityResult to either the location settings dialog
 * (requestLocationSettings) or startLocationUpdates. onLocationChanged fills the shared fields
 * latitude, longitude and addresses, and submitRegistration either reuses them or falls back to
 * the last known fix. Request code 100 brings a key back from PaymentGateway into the key field,
 * and request code 222 returns from the location settings dialog.
 */
package com.store.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.store.AnynkTask.RegistrationNewAsync;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import app.util.AppUtils;
import app.util.PrefStore;

/**
 * Acts as its own LocationListener, so startLocationUpdates can register this object and onDestroy
 * can remove the same listener.
 */
public class RegisterActivity extends AppCompatActivity implements LocationListener {
    /**
     * Last fix, set by onLocationChanged or by the fallback in submitRegistration. Both stay 0.0
     * if no fix ever arrives, and are then sent as "0.0".
     */
    double latitude, longitude;
    /**
     * Raw list of Geocoder results. It stays null until a lookup succeeds, and every reader casts
     * element 0 to Address.
     */
    List addresses;
    RelativeLayout rootLayout;
    int sdkVersion;
    String address;
    ProgressBar progressBar;
    /**
     * Request code passed to requestPermissions. The user's answer comes back through
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 111;
    private final int locationIntervalMs = 1000;
    /**
     * Gates the intent read in onResume: that block runs only while this flag is true, and the
     * block clears it.
     */
    private boolean resumeCheckPending = false;

    Button registerButton;

    LocationManager locationManager;
    /**
     * Set from Build.VERSION.RELEASE in onCreate. submitRegistration replaces an empty value with
     * "Unknown" before sending.
     */
    String osVersion = "";
    TextView submitView;
    EditText phoneInput, alternatePhoneInput, keyInput;
    EditText nameInput;
    EditText emailInput, passwordInput, confirmPasswordInput;
    CheckBox termsCheckBox;
    TextView linkView, callView, forgotPasswordView, termsView, privacyView;
    private TextInputLayout inputLayout;
    /**
     * Starts empty. onCreate loads it from PrefStore under AppUtils.imeiKey when a value is stored
     * there.
     */
    String imei = "";
    String versionName;
    /**
     * When true, onSubmitClicked lets an empty name through. Every other field check still
     * applies.
     */
    private boolean nameOptional = false;

    /**
     * Built fresh by each call to requestLocationSettings and used only for the settings check.
     */
    LocationRequest locationRequest;

    /**
     * Shared last step of the permission flow: if GPS is off, ask for it through the settings
     * dialog; otherwise start listening right away.
     */
    private void checkGpsAndStartLocation() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestLocationSettings();
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Returns whichever last-known fix, GPS or network, has the later timestamp, or null if no
     * location permission is held. A missing fix counts as time 0, so when only one exists, that
     * one wins. On a tie, including both missing, the network value is returned, and it may be
     * null. Example: GPS at 1000 and network at 900 give 100 > 0, so GPS is returned.
     */
    private Location getBestLastKnownLocation() {
        try {
            // Either permission is enough: this returns null only when fine and coarse location
            // are both denied.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }

            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            long gpsTime = gps == null ? 0 : gps.getTime();
            long netTime = network == null ? 0 : network.getTime();

            return (gpsTime - netTime > 0) ? gps : network;
        } catch (Exception e) {
            return null; // never crash, just return null
        }
    }

    /**
     * Picks the forgot-password screen by SDK level. Above 28, meaning Android 10 and later, it
     * opens AndroidQForgotPasswordActivity; otherwise ForgotPasswordActivity. With no network it
     * only shows a toast.
     */
    private void openForgotPassword() {
        try {
            if (isNetworkAvailable()) {
                Intent l = null;
                if(Build.VERSION.SDK_INT > 28){
                    l = new Intent(getApplicationContext(), AndroidQForgotPasswordActivity.class);
                }else{
                    l = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                }

                startActivity(l);
            }else{
                Toast.makeText(this, getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Goes through a confirmation dialog instead of dialing directly. The dialer opens only from
     * that dialog's Proceed button.
     */
    private void callSupportNumber() {
        try {
            showCallConfirmDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens AndroidRegisterActivity when a network is up; otherwise shows the no-internet toast
     * and stays on this screen.
     */
    private void openSignUp() {
        try {
            if (isNetworkAvailable()) {
                Intent l = new Intent(getApplicationContext(), AndroidRegisterActivity.class);
                startActivity(l);
            }else{
                Toast.makeText(this, getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Last gate before submitRegistration. It is reached only after onSubmitClicked has passed
     * every field check and the terms box.
     */
    private void startRegistration() {
        if(isNetworkAvailable()) {
            submitRegistration();
        }else{
            Toast.makeText(this, getResources().getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks Play services whether the current settings can serve a high-accuracy request.
     * setAlwaysShow(true) keeps the enable-location dialog on offer. If the check fails with
     * RESOLUTION_REQUIRED, the system dialog opens with request code 222, and onActivityResult
     * checks GPS again when the dialog closes.
     */
    private void requestLocationSettings() {
        try{
            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            builder.build();

            Task<LocationSettingsResponse> task =
                    LocationServices.getSettingsClient(RegisterActivity.this)
                            .checkLocationSettings(builder.build());

            task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        // getResult rethrows a failed settings check as ApiException, and the
                        // catch below reads its status code.
                        LocationSettingsResponse response = task.getResult(ApiException.class);

                    } catch (ApiException ex) {
                        int status = ex.getStatusCode();
                        switch (status) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // The cast holds for RESOLUTION_REQUIRED, because that failure
                                    // carries the intent that opens the settings dialog.
                                    ResolvableApiException resolvable = (ResolvableApiException) ex;
                                    resolvable.startResolutionForResult(RegisterActivity.this, 222);
                                } catch (IntentSender.SendIntentException ignored) {

                                }
                                break;
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    /**
     * Opens PrivacyPolicyActivity, passing a title and a page address as the "AppName" and "Url"
     * extras.
     */
    private void openTerms(View view) {
        Intent l = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
        l.putExtra("AppName","Terms & Conditions");
        l.putExtra("Url","http://terms.example/terms/Term&Condition.html");
        startActivity(l);
    }
    /**
     * Opens PrivacyPolicy with the same "AppName" and "Url" extras that openTerms sends.
     */
    private void openPrivacyPolicy(View view) {
        Intent l = new Intent(getApplicationContext(), PrivacyPolicy.class);
        l.putExtra("AppName","Terms & Conditions");
        l.putExtra("Url","http://terms.example/terms/Term&Condition.html");
        startActivity(l);
    }
    /**
     * Click adapter: takes the View from the listener and forwards to openSignUp, which repeats
     * the network check.
     */
    private void onSignUpLinkClicked(View view) {
        openSignUp();
    }

    private void onForgotPasswordClicked(View view) {
       openForgotPassword();
    }

    private void onCallClicked(View view) {
        callSupportNumber();
    }
    /**
     * Checks the fields in a fixed order and shows a toast only for the first failure, so the user
     * fixes one problem at a time. Each phone number needs at least 10 characters after trimming:
     * "98765" fails and "9876543210" passes. Only a checked terms box, with every earlier check
     * passed, reaches startRegistration, which returns before the shared toast.show().
     */
    private void onSubmitClicked(View view) {
        try {
            Toast toast;
            if(!nameOptional && nameInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.nameRequired), Toast.LENGTH_SHORT);
            } else if(phoneInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.phoneRequired), Toast.LENGTH_SHORT);
            }  else if(phoneInput.getText().toString().trim().length() < 10) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.phoneInvalidLength), Toast.LENGTH_SHORT);
            }  else if(alternatePhoneInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.altPhoneRequired), Toast.LENGTH_SHORT);
            }  else if(alternatePhoneInput.getText().toString().trim().length() < 10) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.altPhoneInvalidLength), Toast.LENGTH_SHORT);
            }  else if(!isValidEmail(emailInput.getText().toString().trim())) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.emailInvalid), Toast.LENGTH_SHORT);
            }  else if(passwordInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.passwordRequired), Toast.LENGTH_SHORT);
            }   else if(confirmPasswordInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.confirmPasswordRequired), Toast.LENGTH_SHORT);
            } else if(!confirmPasswordInput.getText().toString().trim().equals( passwordInput.getText().toString().trim())) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.passwordMismatch), Toast.LENGTH_SHORT);
            }  else if(keyInput.getText().toString().trim().equalsIgnoreCase("")) {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.keyRequired), Toast.LENGTH_SHORT);
            } else if(termsCheckBox.isChecked()) {
                startRegistration();
                return;
            } else {
                toast = Toast.makeText(RegisterActivity.this, getString(StringRes.termsNotAccepted), Toast.LENGTH_SHORT);
            }

            // Every branch except the terms-accepted one assigns toast, so it is always set when
            // this line runs.
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
            // A failure during the checks is shown with its message, so the tap does not end
            // silently.
            Toast.makeText(this, "Exception 0 - " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Positive-button handler for showCallConfirmDialog. The dialog and button arguments are not
     * used.
     */
    private void dialSupportNumber(DialogInterface idx, int which) {
        dialPhoneNumber("1800-555-0100");
    }

    /**
     * Negative-button handler: dismissing closes the dialog without opening the dialer.
     */
    private static void dismissDialog(DialogInterface idx, int which) {
        idx.dismiss();
    }
    /**
     * Builds the registration payload and starts RegistrationNewAsync with twelve strings in this
     * order: phone, alternate phone, email, password, key, IMEI, "android " plus the OS version,
     * device name, latitude, longitude, address and name. Any exception is printed and nothing is
     * sent.
     */
    public void submitRegistration() {
        try {
            String address = "";
            // No stored geocode yet, so fall back to the freshest last-known fix and look up its
            // address here. If that also fails, the address stays empty and latitude and longitude
            // keep any earlier values.
            if (addresses == null || addresses.size() == 0) {
                Location loc = getBestLastKnownLocation();
                if (loc != null) {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();

                    try {
                        addresses = new Geocoder(RegisterActivity.this, Locale.getDefault())
                                .getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);

                        // get(0) throws on an empty result list, and the catch turns that into an
                        // empty address.
                        address = ((Address) addresses.get(0)).getAddressLine(0);
                    } catch (Exception noAddress) {
                        // no geocoder answer: the registration goes on without an address
                    }
                }
            } else {
                // Reuses the address found by onLocationChanged, so no second lookup is made.
                address = ((Address) addresses.get(0)).getAddressLine(0);
            }
            // Copies the address that is sent into the field as well. Until this line, the local
            // variable of the same name hides the field.
            this.address = address;

            String deviceName = getDeviceName();
            // Placeholders keep device fields in the payload from being empty: an empty device
            // name or OS version becomes "Unknown".
            if(deviceName.isEmpty()) {
                deviceName = "Unknown";
            }
            if(osVersion.isEmpty()) {
                osVersion = "Unknown";
            }
            if(imei.isEmpty()) {
            }

            boolean isNameOptional = nameOptional;

            String phone = phoneInput.getText().toString().trim();
            String altPhone = alternatePhoneInput.getText().toString().trim();
            String email = emailInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();

            // Saves the phone number under AppUtils.isMobileKey before the task starts, so it is
            // stored whatever the registration's outcome.
            PrefStore.setValue(AppUtils.isMobileKey, phone, this);

            String key = keyInput.getText().toString().trim();
            // The task receives the progress bar, this activity and the submit view.
            RegistrationNewAsync registrationAsync = new RegistrationNewAsync(progressBar, this, submitView);

            // Latitude and longitude are sent as String.valueOf of doubles: 12.5 becomes "12.5",
            // and with no fix both are "0.0".
            registrationAsync.execute(phone, altPhone, email, password, key, imei, "android " + osVersion, deviceName, String.valueOf(latitude), String.valueOf(longitude), address, nameInput.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests permissions when any checked one is missing; otherwise goes on to the GPS check and
     * location updates. The request asks for the five location, storage and phone-state
     * permissions, and onRequestPermissionsResult judges the answer from coarse location, fine
     * location and phone state alone.
     */
    public void checkPermissionsAndLocation() {
        // the last three checks apply on every SDK level
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED))
                || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Permissions are already held here, so this goes straight to the GPS step without
            // waiting for a permission result.
            requestLocationSettings();
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest alone: "maker" becomes "Maker",
     * "Tab" is returned unchanged, and null or empty gives "".
     */
    private String capitalizeFirst(String value) {
        if (value == null || value.length() == 0) {
            return "";
        }
        char first = value.charAt(0);
        if (Character.isUpperCase(first)) {
            return value;
        }
        return Character.toUpperCase(first) + value.substring(1);
    }

    /**
     * Builds a readable device name and avoids repeating the brand when the model already starts
     * with the manufacturer, compared case-insensitively. Example: manufacturer "maker" with model
     * "Tab 5" gives "Maker Tab 5", and model "maker tab 5" gives "Maker tab 5".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Uses the network provider when it is enabled and falls back to GPS. It asks for updates to
     * this listener with at least 5000 ms and 5 m between them. If a permission is missing, the
     * SecurityException is printed and no updates start.
     */
    public void startLocationUpdates() {
        try {
            String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    ? LocationManager.NETWORK_PROVIDER
                    : LocationManager.GPS_PROVIDER;

            locationManager.requestLocationUpdates(provider, 5000, 5, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    /**
     * Treats "connecting" as available. No active network, or any failure during the lookup,
     * returns false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        }catch (Exception e){
            return false;
        }
    }
    /**
     * ACTION_DIAL only puts the number into the dialer, and the user still places the call, so
     * this intent needs no call permission.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Asks before leaving the app for the dialer. Proceed dials the support number through
     * dialSupportNumber, and Cancel dismisses the dialog.
     */
    public void showCallConfirmDialog() {
        new AlertDialog.Builder(this, StyleRes.dialogStyleRes)
                .setTitle("Confirm Dialer")
                .setMessage("You will be redirected to the dialer app to call this number: 1800-555-0100")
                .setPositiveButton("Proceed", (idx, which) -> dialSupportNumber(idx, which))
                .setNegativeButton("Cancel", (idx, which) -> dismissDialog(idx, which))
                .create()
                .show();
    }
    /**
     * Handles three request codes: 100 comes from PaymentGateway with a "response" extra, 222
     * comes back from the location settings dialog, and 111 is also routed here. Any case that
     * does not return early ends in startLocationUpdates. Example: code 222 with GPS now on falls
     * through to startLocationUpdates; with GPS still off, the settings dialog is requested again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Key purchase result: "success" fills the key field and shows the key, while "failure"
        // and "cancel" only show a message. Any other response, or a null intent, does nothing.
        if(requestCode == 100) {
            if (data != null) {
                String response = data.getStringExtra("response");
                // Responses are compared ignoring case, so "SUCCESS" is also treated as success.
                if (response.equalsIgnoreCase("success")) {
                    String key = data.getStringExtra("key");
                    // Fills the form's key field so the user does not have to retype the purchased
                    // key before submitting.
                    keyInput.setText(key);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.create();
                    dialog.setMessage(getString(StringRes.keyLabel) + " : " + key);
                    dialog.setPositiveButton(getString(StringRes.okButton),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                } else if(response.equalsIgnoreCase("failure")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.create();
                    dialog.setMessage(getString(StringRes.registrationFailed));
                    dialog.setPositiveButton(getString(StringRes.okButton),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                } else if(response.equalsIgnoreCase("cancel")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.create();
                    dialog.setMessage(getString(StringRes.registrationCancelled));
                    dialog.setPositiveButton(getString(StringRes.okButton),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    dialog.show();
                }
            }
            // Returns so a payment result never starts location updates.
            return;
        } else if(requestCode == 222) {
            // The settings dialog closed with GPS still off, so ask again instead of starting
            // updates that cannot get a GPS fix.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationSettings();
                return;
            }
        } else if (requestCode != 111) {
            // Any request code other than 100, 222 and 111 is ignored.
            return;
        } else if(resultCode != RESULT_OK) {
            // For 111, any result other than RESULT_OK closes this activity and the activities
            // below it in the task.
            finishAffinity();
            return;
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestLocationSettings();
            return;
        }

        // Reached for 222 with GPS on, and for 111 with RESULT_OK and GPS on.
        startLocationUpdates();
    }
    /**
     * Sets the layout and gets the location manager first, because the permission flow started
     * below uses it. A stored login value sends the user to DashboardActivity and finishes this
     * screen; otherwise the permission check starts. Views and listeners are bound after either
     * branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try{
            setContentView(LayoutRes.activity_register);

            // Must be set before checkPermissionsAndLocation below, which reads it when the
            // permissions are already granted.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            inputLayout = (TextInputLayout) findViewById(IdRes.inputLayout);
            nameInput = (EditText) findViewById(IdRes.nameInput);

            // Any stored value under AppUtils.isLoginKey counts as logged in; only whether one
            // exists is checked.
            Object id = PrefStore.getString(AppUtils.isLoginKey, null, getApplicationContext());

            if (id != null) {
                Intent l = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(l);
                // finish() does not stop onCreate, so the view binding below still runs for the
                // closing activity.
                finish();
            } else {

                // Request location permission
                checkPermissionsAndLocation();
            }
            // The null default separates a missing entry from a stored one, and only a stored
            // value replaces the empty IMEI.
            if(PrefStore.getString(AppUtils.imeiKey, null, getApplicationContext()) != null) {
                imei = PrefStore.getString(AppUtils.imeiKey, "", getApplicationContext());
            }
            phoneInput = (EditText) findViewById(IdRes.phoneInput);
            alternatePhoneInput = (EditText) findViewById(IdRes.alternatePhoneInput);
            keyInput = (EditText) findViewById(IdRes.keyInput);
            submitView = (TextView) findViewById(IdRes.submitView);
            emailInput = (EditText) findViewById(IdRes.emailInput);
            passwordInput = (EditText) findViewById(IdRes.passwordInput);
            confirmPasswordInput = (EditText) findViewById(IdRes.confirmPasswordInput);
            termsCheckBox = (CheckBox) findViewById(IdRes.termsCheckBox);


            linkView = (TextView) findViewById(IdRes.linkView);
            // Buying a key: PaymentGateway answers request 100 with the key (onActivityResult)
            linkView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivityForResult(new Intent(getApplicationContext(), PaymentGateway.class), 100);
                }
            });
            callView = (TextView) findViewById(IdRes.callView);
            forgotPasswordView = (TextView) findViewById(IdRes.forgotPasswordView);
            registerButton = (Button) findViewById(IdRes.registerButton);
            termsView = (TextView) findViewById(IdRes.termsView);
            privacyView = (TextView) findViewById(IdRes.privacyView);
            progressBar = (ProgressBar) findViewById(IdRes.progressBar);
            rootLayout = (RelativeLayout) findViewById(IdRes.rootLayout);

            try {
                // Captured for the payload, where it is sent as "android " plus this value.
                osVersion = Build.VERSION.RELEASE;
                sdkVersion = Build.VERSION.SDK_INT;

                Field[] fields = Build.VERSION_CODES.class.getFields();
                // Any reflection or index failure lands in the catch. versionName stays null, and
                // osVersion keeps the value set above.
                versionName = fields[sdkVersion + 1].getName();

            } catch (Exception e) {
                e.printStackTrace();
            }
            termsView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openTerms(v);
                }
            });

            privacyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openPrivacyPolicy(v);
                }
            });

            TextView extraView = (TextView) findViewById(IdRes.extraView);
            // registerButton opens the sign-up screen; submitting the form belongs to submitView
            // below.
            registerButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSignUpLinkClicked(v);
                }
            });

            forgotPasswordView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onForgotPasswordClicked(v);
                }
            });

            callView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onCallClicked(v);
                }
            });

            // Only submitView starts field checking and submission.
            submitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSubmitClicked(v);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Acts on the first fix: it stores the coordinates, removes this listener, then looks up the
     * address into addresses for submitRegistration to reuse. A failure is printed, and whatever
     * was set before it stays in place.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            Geocoder geocoder = new Geocoder(RegisterActivity.this, Locale.getDefault());
            // Removed before the lookup, so an exception from getFromLocation cannot leave updates
            // running.
            locationManager.removeUpdates(this);
            // One result is enough, since only the first address line of the first result is ever
            // read.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            StringBuilder sb = new StringBuilder();
            sb.append(latitude).append("  ");
            sb.append( longitude).append("  ");
            sb.append(((Address) addresses.get(0)).getAddressLine(0));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix that never came leaves the request open: it ends with the screen.
        locationManager.removeUpdates(this);
    }
    /**
     * Left empty: status changes do not affect the flow, which reacts only to fixes.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
    /**
     * Left empty: the GPS state is checked when needed through isProviderEnabled instead.
     */
    @Override
    public void onProviderEnabled(String s) {

    }
    /**
     * Left empty: a provider turning off does not stop the screen or change what is sent.
     */
    @Override
    public void onProviderDisabled(String s) {

    }
    /**
     * Judges the outcome by reading the current grants again rather than grantResults. Only coarse
     * location, fine location and READ_PHONE_STATE count, whatever was asked for. If all three are
     * held, it moves on to the GPS step; otherwise it shows a toast and finishes. The requestCode
     * is not checked, so any permission result takes this path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            boolean all = true;

            int status = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
            if (status != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }

            status = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
            if (status != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }

            status = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
            if (status != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }

            if(all) {
                checkGpsAndStartLocation();
            } else {

                Toast.makeText(getApplicationContext(), "you have not granted necessary permission.", Toast.LENGTH_LONG).show();
                // Without these grants the screen closes rather than waiting for a location that
                // cannot arrive.
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * While resumeCheckPending is set, reads the "SendIMEI" extra from the launching intent; a
     * value that passes the check is shown in a toast and saved under AppUtils.imeiKey. The flag
     * is then cleared, so the read happens once each time the flag is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (resumeCheckPending) {
                Intent intent = getIntent();
                if (intent != null) {
                    imei = intent.getStringExtra("SendIMEI");
                    if (imei != null && !imei.isEmpty() && imei.equals("null"))
                    {
                        Toast.makeText(getApplicationContext(), imei, Toast.LENGTH_LONG).show();
                        PrefStore.setValue(AppUtils.imeiKey, imei, getApplicationContext());
                    }
                }
                resumeCheckPending = false;
            }
        }catch (Exception e){
            // A failure here is shown in a toast with its message rather than printed.
            Toast.makeText(getApplicationContext(), "Exception 11 - " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

}
