/*
 * Lazily builds one Retrofit instance for a single base URL and hands out a shared PostService
 * proxy. The proxy's only call form-posts device, install and token details with an Authorization
 * header. Callers reach the service only through getPostService, which creates both the Retrofit
 * object and the proxy on first use and returns the same proxy afterwards.
 */
package com.store.api;

import com.store.api.retailer.CustomerPost;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import app.util.AppUtils;

public class RetrofitClient {

    /**
     * Built on the first call to getPostService and kept in this static field for the life of the
     * process. Its configuration, such as the converter and client, comes from
     * AppUtils.createRetrofit.
     */
    private static Retrofit retrofit = null;
    private static PostService postService = null;

    public static PostService getPostService() {

        // Both fields are null only before the first call. Every later call skips this block and
        // returns the cached proxy without touching Retrofit again.
        if (postService == null) {
            if (retrofit == null) {
                retrofit = AppUtils.createRetrofit("https://service-one.example/emm/");
            }

            postService = retrofit.create(PostService.class);
        }

        return postService;
    }


    /**
     * Retrofit generates the implementation of this interface at runtime. Each annotated method
     * becomes an HTTP request relative to the base URL.
     */
    public interface PostService {


        @FormUrlEncoded
        @POST("customer_update_emm")
        Call<CustomerPost> customer_register(@Field("honeypot") String honeypot,
                                                @Field("fl_version") String fl_version,
                                                @Field("device_brand") String device_brand,
                                                @Field("device_model") String device_model,
                                                @Field("device_manufacturer") String device_manufacturer,
                                                @Field("device_os") String device_os,
                                                @Field("fcm_token") String fcm_token,
                                                @Field("imei_no1") String imei_no1,
                                                @Field("imei_no2") String imei_no2,
                                                @Field("serial_number") String serial_number,
                                                @Field("install_type") String install_type,
                                                @Field("anti_theft_code") String anti_theft_code, @Header("Authorization") String auth);


    }


}
