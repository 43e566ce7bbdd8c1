/*
 * Response envelope of the form-posted customer update call. It carries three status strings plus
 * a list of CustomerResult records, filled from JSON and read through getters only.
 */
package com.store.api.retailer;

import androidx.annotation.Keep;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@Keep
public class CustomerPost {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("response")
    private String response;

    /**
     * Null when the JSON has no data key, so check it before iterating.
     */
    @SerializedName("data")
    private ArrayList<CustomerResult> data;

    public ArrayList<CustomerResult> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
