package com.store.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Success body of sendCustomerDetails: {"message": "..."}.
 */
public class ForgotPasswordResponseModel {

    @SerializedName("message")
    String message;

    public String getMessage() {
        return message;
    }
}
