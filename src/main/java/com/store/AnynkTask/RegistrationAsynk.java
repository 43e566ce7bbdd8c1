/*
 * Registers a customer by posting form values to a remote endpoint on a worker thread, then, on
 * the UI thread, either stores the login state and opens the dashboard or shows the server's
 * message. The constructor keeps the progress bar, activity and submit view, and checks whether a
 * fixed package is installed; that flag decides two request fields. doInBackground builds the
 * request and saves the code and device id in fields, and onPostExecute reads them later, so the
 * steps must run in the task's own order. onPreExecute shows the progress bar, and every branch of
 * onPostExecute hides it and re-enables submit.
 */
package com.store.AnynkTask;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.store.Activity.DashboardActivity;

import http.RequestParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.JsonRequester;
import app.util.PrefStore;

/**
 * Takes the form values as its String arguments and hands the parsed JSON reply to onPostExecute.
 */
public class RegistrationAsynk  extends AsyncTask<String,String,JSONObject> {

   /**
    * Parsed reply. onPostExecute reads this field rather than its parameter, which is the same
    * object because doInBackground returns it. It stays null if the request threw.
    */
   private JSONObject json;
   ProgressBar progressBar_pro;
   Activity activity;
   private String imei;
   /**
    * Set once in the constructor; true when the fixed package checked there is present on the
    * device.
    */
   boolean isAppInstalled;
   TextView submit;
   /**
    * Value of argument 4, sent as the code field and stored in preferences after a successful
    * registration.
    */
   private String CODE;

    /**
     * Expects at least twelve arguments in this order: mobile, alt mobile, email, password, code,
     * device id, os, phone model, lat, long, install location, full name. A null entry only leaves
     * that field out. A shorter array throws an index error, which the catch turns into a toast,
     * leaving json null.
     */
    @Override
    protected JSONObject doInBackground(String... arg0) {
        try {

            List<RequestParam> params = new ArrayList<>();
            if(arg0[0] != null){
                params.add(new RequestParam("mobile", arg0[0]));
            }
            if(arg0[1] != null){
                params.add(new RequestParam("alt_mobile_no", arg0[1]));
            }
            if(arg0[2] != null){
                params.add(new RequestParam("email", arg0[2]));
            }
            if(arg0[3] != null){
                params.add(new RequestParam("password", arg0[3]));
            }
            if(arg0[4] != null){
                params.add(new RequestParam("code", arg0[4]));
            }
            // Kept in fields because onPostExecute needs them later on the UI thread; either may
            // be null, in which case its request field was skipped.
            CODE = arg0[4];
            imei = arg0[5];

            if(arg0[5] != null){
                params.add(new RequestParam("imei_no", arg0[5]));
            }
            if(arg0[6] != null){
                params.add(new RequestParam("os", arg0[6]));
            }
            if(arg0[7] != null){
                params.add(new RequestParam("phone_model", arg0[7]));
            }
            if(arg0[8] != null){
                params.add(new RequestParam("lat", arg0[8]));
            }
            if(arg0[9] != null){
                params.add(new RequestParam("long", arg0[9]));
            }
            if(arg0[10] != null){
                params.add(new RequestParam("install_location", arg0[10]));
            }

            // is_qrfl is always sent and mirrors the package check: installed sends "1", otherwise
            // "0".
            if(isAppInstalled){
                params.add(new RequestParam("is_qrfl", "1"));
            }else {
                params.add(new RequestParam("is_qrfl", "0"));
            }

            // With the package present, fullName is sent empty and argument 11 is ignored;
            // otherwise argument 11 is sent only if it is non-null. Example: package missing and
            // argument 11 null means no fullName field goes out.
            if(isAppInstalled){
                params.add(new RequestParam("fullName", ""));
            }else{
                if(arg0[11] != null){
                    params.add(new RequestParam("fullName", arg0[11]));
                }
            }
            String parameterString = "mobile: "+arg0[0]+"\n" +
                                    "alt_mobile_no: "+arg0[1]+"\n" +
                                    "email:"+arg0[2]+"\n" +
                                    "password: "+arg0[3]+"\n" +
                                    "code: "+arg0[4]+"\n" +
                                    "imei_no: "+arg0[5]+"\n" +
                                    "os: "+arg0[6]+"\n" +
                                    "phone_model: "+arg0[7]+"\n" +
                                    "lat: "+arg0[8]+"\n" +
                                    "long: "+arg0[9]+"\n" +
                                    "install_location: "+arg0[10]+"\n" +
                                    "is_qrfl: "+isAppInstalled+"\n" +
                                    "fullName: "+arg0[11];
            // Blocking POST on this worker thread; the parsed reply becomes the task result.
            json = JsonRequester.post("https://vendor.example/index.php/api/customer_register_live",params);
            String i= params.toString();
        }catch (final Exception ee){
            // Toasts must be shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The prefix tells a failure here apart from one raised in onPostExecute.
                    Toast.makeText(activity,"Exception 1 - "+ee.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        return json;
    }

    /**
     * Runs on the UI thread. Only a response equal to success, ignoring case, logs the user in. If
     * json is null, the first has call throws and the catch at the bottom restores the controls.
     */
    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        try{
            if (json.has("response")) {

                if (json.getString("response").equalsIgnoreCase("success")) {
                    progressBar_pro.setVisibility(View.GONE);
                    submit.setEnabled(true);
                    // The login flag and the code are written before the dashboard starts.
                    PrefStore.setValue(AppUtils.isLoginKey, "LoggedIN", activity.getApplicationContext());
                    PrefStore.setValue(AppUtils.codeKey, CODE, activity.getApplicationContext());

                    if(json.has("is_free")){
                        PrefStore.setValue("is_free", json.getString("is_free"), activity.getApplicationContext());
                    }

                    // The device id from the server is preferred; without it, the id sent in the
                    // request is stored, which may be null.
                    if(json.has("imei_no")){
                        PrefStore.setValue(AppUtils.imeiKey, json.getString("imei_no"), activity.getApplicationContext());
                    }else{
                        PrefStore.setValue(AppUtils.imeiKey, imei, activity.getApplicationContext());
                    }

                    if(json.has("fullName")){
                        // Skips empty text and the literal text null, so any name already stored
                        // is kept.
                        if(!json.getString("fullName").isEmpty() && !json.getString("fullName").equals("null")){

                            PrefStore.setValue(AppUtils.fullNameKey, json.getString("fullName"), activity.getApplicationContext());

                        }

                    }


                    Intent intent = new Intent(activity.getApplicationContext(), DashboardActivity.class);
                    // CLEAR_TASK with NEW_TASK starts the dashboard as the root of a fresh task.
                    // finishAffinity then closes this screen and those below it in its affinity,
                    // so Back cannot return to registration.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    activity.finishAffinity();
                }else {
                    submit.setEnabled(true);
                    progressBar_pro.setVisibility(View.GONE);
                    Toast.makeText(activity,json.getString("message"),Toast.LENGTH_SHORT).show();
                }
            } else {
                // A reply without "response" ends the wait too, showing its message or its text.
                submit.setEnabled(true);
                progressBar_pro.setVisibility(View.GONE);
                // optString falls back to the whole JSON text when message is absent; for example,
                // a reply of {"error":1} is shown as that text.
                Toast.makeText(activity,json.optString("message", ""+json),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ee){
            submit.setEnabled(true);
            progressBar_pro.setVisibility(View.GONE);
            Toast.makeText(activity,"Exception 2 - "+ee.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * activity must be assigned before the package check, because that check reads its
     * PackageManager.
     */
    public RegistrationAsynk(ProgressBar progressBar_pro, Activity activity,  TextView submit) {
        this.progressBar_pro = progressBar_pro;
        this.activity = activity;
        this.submit = submit;
        isAppInstalled = appInstalledOrNot("com.financelocker");
    }

    //-------------Checks whether the given package is installed-------
    private boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException when the package is absent; that exception
        // is the only path that returns false.
        PackageManager pm = activity.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed ;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown here and hidden again in every branch of onPostExecute.
        progressBar_pro.setVisibility(View.VISIBLE);
    }
}
