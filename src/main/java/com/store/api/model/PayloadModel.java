package com.store.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The payload object of SendPasswordRequestBody: the password to send to the customer.
 */
public class PayloadModel {

    @SerializedName("password")
    String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
