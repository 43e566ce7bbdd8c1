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

public class ForgotPassQ extends AsyncTask<String,String, JSONObject> {

    ProgressBar progressBar_pro;
    private String CODE;
    Activity activity;
    private JSONObject json;

    @Override
    protected JSONObject doInBackground(String... param) {

        try{
            java.util.List<RequestParam> kvp = new ArrayList<>();

            String email = param[1];
            if (email != null) {
                kvp.add(new RequestParam("email",email));
                PrefStore.setValue(AppUtils.emailKey,param[1],activity);
            }

            String code = param[2];
            if (code != null) {
                kvp.add(new RequestParam("code", code));
                CODE=param[2];
                PrefStore.setValue(AppUtils.codeKey,CODE,activity);
            }

            String phone_model = param[3];
            if (phone_model != null)
                kvp.add(new RequestParam("phone_model", phone_model));

            String imei_no = param[4];
            if (imei_no != null)
                kvp.add(new RequestParam("imei_no", imei_no));

            String os = param[5];
            if (os != null)
                kvp.add(new RequestParam("os", os));

            if (param.length > 6) { // if is_model_check is present
                String is_model_check = param[6];
                if (is_model_check != null)
                    kvp.add(new RequestParam("is_model_check", is_model_check));
            }


            kvp.add(new RequestParam("org_id", AppUtils.ORG_ID));

            json = JsonRequester.post(param[0],kvp);
        }
        catch (Exception e)
        {
            e.printStackTrace();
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

            progressBar_pro.setVisibility(View.GONE);
            // No answer at all reads as an empty one: "Something went wrong" below.
            if (json == null) json = new JSONObject();

            if(json.has("token"))
            {
                PrefStore.setValue(AppUtils.isLoginKey,"LoggedIN",activity.getApplicationContext());
                PrefStore.setValue(AppUtils.codeKey,CODE,activity.getApplicationContext());


                if(json.has("customer")) {

                    JSONObject customerObj = json.getJSONObject("customer");

                    if (customerObj.has("is_free")) {
                        PrefStore.setValue("is_free", customerObj.getString("is_free"), activity.getApplicationContext());
                    }

                    if (customerObj.has("imei_no")) {
                        PrefStore.setValue(AppUtils.imeiKey, customerObj.getString("imei_no"), activity.getApplicationContext());
                    }

                    if (customerObj.has("full_name")) {
                        if (!customerObj.getString("full_name").isEmpty() && !customerObj.getString("full_name").equals("null")) {
                            PrefStore.setValue(AppUtils.fullNameKey, customerObj.getString("full_name"), activity.getApplicationContext());
                        }
                    }
                }


                if(json.has("token")) {
                    PrefStore.setValue(AppUtils.apiTokenKey,json.getString("token"),activity.getApplicationContext());
                }

                Intent intent = new Intent(activity.getApplicationContext(), DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);

                activity.finishAffinity();
            }
            else
            {
                if(json.has("status") && json.has("message"))
                {
                    Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e)
        {
            progressBar_pro.setVisibility(View.GONE);
            e.printStackTrace();

            Toast.makeText(activity, "Exception 2 - "+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public ForgotPassQ(ProgressBar pro, Activity activity) {
        progressBar_pro = pro;
        this.activity = activity;
    }

}
