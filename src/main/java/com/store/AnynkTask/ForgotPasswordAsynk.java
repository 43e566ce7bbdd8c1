package com.store.AnynkTask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.store.Activity.DashboardActivity;

import http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.AppUtils;
import app.util.JsonRequester;
import app.util.PrefStore;

public class ForgotPasswordAsynk extends AsyncTask<String,String, JSONObject> {

    private JSONObject json;

    ProgressBar progressBar_pro;

    Activity activity;

    @Override
    protected JSONObject doInBackground(String... param) {

        try{
            java.util.List<RequestParam> kvp = new ArrayList<>();

            String mobile = param[1];
            if (mobile != null)
                kvp.add(new RequestParam("mobile",mobile));

            String imei_no = param[2];
            if (imei_no != null)
                kvp.add(new RequestParam("imei_no",imei_no));

            json = JsonRequester.post(param[0],kvp);
        }
        catch (Exception e){
            activity.runOnUiThread(() -> Toast.makeText(activity, "Exception 1 - "+e.getMessage(), Toast.LENGTH_SHORT).show());
        }
        return json;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar_pro.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        try{
            if(json.has("response"))
                if(json.getString("response").equalsIgnoreCase("success")){
                    progressBar_pro.setVisibility(View.GONE);

                    PrefStore.setValue(AppUtils.isLoginKey,"LoggedIN",activity.getApplicationContext());

                    if(json.has("code_name"))
                        PrefStore.setValue(AppUtils.codeKey,json.getString("code_name"),activity.getApplicationContext());
                    if(json.has("fullName")){
                        if(!json.getString("fullName").isEmpty() && !json.getString("fullName").equals("null")){
                            PrefStore.setValue(AppUtils.fullNameKey,json.getString("fullName"),activity.getApplicationContext());
                        }}
                    Intent intent = new Intent(activity.getApplicationContext(), DashboardActivity.class);
                    activity.startActivity(intent);


                    activity.finishAffinity();
                }else {
                    progressBar_pro.setVisibility(View.GONE);
                    Toast.makeText(activity, ""+json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            else {
                progressBar_pro.setVisibility(View.GONE);
                Toast.makeText(activity, json.optString("message", ""+json), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e)
        {
            progressBar_pro.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(activity, "Exception 2 - "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public ForgotPasswordAsynk(ProgressBar pro, Activity activity) {
        progressBar_pro = pro;
        this.activity = activity;
    }

}
