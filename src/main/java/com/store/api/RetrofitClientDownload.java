/*
 * Uses the same lazy singleton pattern as the form-post client, aimed at a second base URL. It
 * exposes calls to fetch the latest app build's download link, upload a profile photo, read the
 * customer profile and post customer details. Each call takes the Authorization header value as
 * its last argument and returns a Retrofit Call, which the caller must enqueue or execute.
 */
package com.store.api;

import com.store.api.model.ForgotPasswordResponseModel;
import com.store.api.model.SendPasswordRequestBody;
import com.store.api.retailer.CustomerDetailsModel;
import com.store.api.retailer.DownloadLinkModel;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

import app.util.AppUtils;

import okhttp3.MultipartBody;

public class RetrofitClientDownload {

    private static Retrofit retrofit = null;
    private static PostService postService = null;

    public static PostService getPostService() {

        if (postService == null) {
            if (retrofit == null) {
                retrofit = AppUtils.createRetrofit("https://service-two.example/");
            }

            postService = retrofit.create(PostService.class);
        }

        return postService;
    }


    public interface PostService {

        /**
         * appName becomes a query parameter, so passing x requests
         * api/supports/latest-version/?appName=x.
         */
        @GET("api/supports/latest-version/")
        Call<DownloadLinkModel> getDownloadApkLink(@Query("appName") String appName, @Header("Authorization") String auth);

        @PUT("api/customers")
        @Multipart
        Call<CustomerDetailsModel> updateCustomerProfilePic(@Part  MultipartBody.Part photo_bytes, @Header("Authorization") String auth);

        @GET("api/customers/profile")
        Call<CustomerDetailsModel> getProfileDetails(@Header("Authorization") String auth);


        /**
         * The request object is written as the JSON body by the converter configured on the
         * Retrofit instance.
         */
        @POST("api/actions/send_customer_details")
        Call<ForgotPasswordResponseModel>sendCustomerDetails(@Body SendPasswordRequestBody sendPasswordRequestBody,@Header("Authorization") String auth);

    }


}
