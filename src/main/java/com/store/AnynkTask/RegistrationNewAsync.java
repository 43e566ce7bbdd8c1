/*
 * Registers a customer against a token-based endpoint. doInBackground POSTs the twelve form values
 * plus an org_id constant on a worker thread, and onPostExecute, on the UI thread, treats any
 * reply carrying a token as success. On success it stores the login flag, the code, the token and
 * values from a nested customer object, then replaces the task with the dashboard. Otherwise it
 * shows the reply's message or its raw text. The code and device id pass from the background step
 * to the UI step through fields.
 */
package com.store.AnynkTask;

import android.app.Activity;
import android.content.Intent;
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

public class RegistrationNewAsync extends AsyncTask<String,String,JSONObject> {

   /**
    * Parsed reply, shared from doInBackground to onPostExecute; null if the request threw.
    */
   private JSONObject json;
   ProgressBar progressBar_pro;
   Activity activity;
   private String imei;
   TextView submit;
   private String CODE;

    /**
     * Expects at least twelve arguments in the order of the field names below, with index 11 as
     * full name. Null entries are left out of the request, but fewer than twelve throws and ends
     * in the catch with json still null.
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
            // Saved for onPostExecute, which stores them after a successful reply.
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
            // Unlike RegistrationAsynk, fullName here does not depend on any package check; it is
            // sent whenever argument 11 is non-null.
            if(arg0[11] != null){
                params.add(new RequestParam("fullName", arg0[11]));
            }

            // org_id comes from a constant and is added to every request, so it is the one field
            // never skipped.
            params.add(new RequestParam("org_id", AppUtils.ORG_ID));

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
                                    "fullName: "+arg0[11];
            // Blocking POST; the parsed reply is returned as the task result.
            json = JsonRequester.post("https://store-api.vendor.example/api/customers/registration",params);
            String i= params.toString();
        }catch (final Exception ee){
            // Toasts must be shown on the UI thread
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"Exception 1 - "+ee.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        return json;
    }

    /**
     * Success depends only on the presence of a token key, not on any status value. The progress
     * bar is hidden before either branch; a null json makes has throw, and the catch resets the
     * controls.
     */
    @Override
    protected void onPostExecute(JSONObject s) {
        super.onPostExecute(s);

        try{
            progressBar_pro.setVisibility(View.GONE);
            if (json.has("token")) {

                submit.setEnabled(true);
                PrefStore.setValue(AppUtils.isLoginKey, "LoggedIN", activity.getApplicationContext());
                PrefStore.setValue(AppUtils.codeKey, CODE, activity.getApplicationContext());
                // Profile values come from the nested customer object. Without it, only the login
                // flag, code and token are stored, and no device id is saved.
                if(json.has("customer")){
                    JSONObject jsonCustomer = json.getJSONObject("customer");

                    if(jsonCustomer.has("is_free")){
                        PrefStore.setValue("is_free", jsonCustomer.getString("is_free"), activity.getApplicationContext());
                    }

                    // Falls back to the device id that was sent, which may be null.
                    if(jsonCustomer.has("imei_no")){
                        PrefStore.setValue(AppUtils.imeiKey, jsonCustomer.getString("imei_no"), activity.getApplicationContext());
                    }else{
                        PrefStore.setValue(AppUtils.imeiKey, imei, activity.getApplicationContext());
                    }

                    if(jsonCustomer.has("full_name")){
                        // Skips empty text and the literal text null, keeping any name already
                        // stored.
                        if(!jsonCustomer.getString("full_name").isEmpty() && !jsonCustomer.getString("full_name").equals("null")){
                            PrefStore.setValue(AppUtils.fullNameKey, jsonCustomer.getString("full_name"), activity.getApplicationContext());
                        }

                    }

                }

                if(json.has("token")){
                    // The token is saved under the api token key before the dashboard starts.
                    PrefStore.setValue(AppUtils.apiTokenKey, json.getString("token"), activity.getApplicationContext());

                }

                Intent intent = new Intent(activity.getApplicationContext(), DashboardActivity.class);
                // Starts the dashboard as the root of a cleared new task, and finishAffinity
                // closes this stack, so Back cannot return to registration.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finishAffinity();


            }else {
                // The message alone is shown only when both status and message are present; for
                // example, a reply with status false and a message toasts that message. Any other
                // reply is shown whole as JSON text for the longer duration.
                if(json.has("status") && json.has("message")){
                    Toast.makeText(activity,json.getString("message"),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(activity,""+json,Toast.LENGTH_LONG).show();
                }


            }
        }catch (Exception ee){
            submit.setEnabled(true);
            progressBar_pro.setVisibility(View.GONE);
            Toast.makeText(activity,"Exception 2 - "+ee.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Stores the views the task toggles; unlike RegistrationAsynk, it does no package check.
     */
    public RegistrationNewAsync(ProgressBar progressBar_pro, Activity activity, TextView submit) {
        this.progressBar_pro = progressBar_pro;
        this.activity = activity;
        this.submit = submit;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hidden again at the start of onPostExecute.
        progressBar_pro.setVisibility(View.VISIBLE);
    }
}
