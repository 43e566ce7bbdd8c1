package com.store.AnynkTask;

import android.app.Activity;
import android.os.AsyncTask;

import http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.JsonRequester;

public class CustomerValidationTask extends AsyncTask<String, String, JSONObject> {
    private Activity activity;
    private JSONObject json;
    private CustomerValidationTask.ValidationCallback validationCallback;

    @Override
    protected JSONObject doInBackground(String... param) {
        try {
            java.util.List<RequestParam> kvp = new ArrayList<>();

            String imei = param[0];
            if (imei != null)
                kvp.add(new RequestParam("imei", imei));

            String mobile = param[1];
            if (mobile != null)
                kvp.add(new RequestParam("mobile", mobile));

            String isFree = param[2];
            if (isFree != null)
                kvp.add(new RequestParam("is_free", isFree));

            json = JsonRequester.post("https://vendor.example/index.php/api/demo_customer_validation", kvp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        validationCallback.onValidationCallback(jsonObject);
    }

    public CustomerValidationTask(Activity activity) {
        this.activity = activity;
        validationCallback = (CustomerValidationTask.ValidationCallback) activity;
    }

    public interface ValidationCallback {
        void onValidationCallback(JSONObject jsonObject);
    }

}
