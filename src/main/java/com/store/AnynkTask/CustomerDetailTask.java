package com.store.AnynkTask;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.JsonRequester;

public class CustomerDetailTask extends AsyncTask<String, String, JSONObject> {
    private Fragment fragment;
    private JSONObject json;
    private CustomerDetailTask.DetailCallback detailCallback;

    @Override
    protected JSONObject doInBackground(String... param) {
        try {
            java.util.List<RequestParam> kvp = new ArrayList<>();

            String codeName = param[0];
            if (codeName != null)
                kvp.add(new RequestParam("code_name", codeName));

            json = JsonRequester.post("https://vendor.example/index.php/api/getCustomerDetail", kvp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        detailCallback.onSuccessCallback(jsonObject);
    }

    public CustomerDetailTask(Fragment fragment) {
        this.fragment = fragment;
        detailCallback = (CustomerDetailTask.DetailCallback) fragment;
    }

    public interface DetailCallback {
        void onSuccessCallback(JSONObject jsonObject);
    }

}
