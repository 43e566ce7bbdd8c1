/*
 * One installment entry inside the emidetails list of CustomerResult. It holds id, amount, date
 * and status as strings filled from JSON and exposed only through getters.
 */
package com.store.api.retailer;

import com.google.gson.annotations.SerializedName;

public class EmiResult {

    @SerializedName("id")
    private String id;

    @SerializedName("emi_amount")
    private String emi_amount;

    @SerializedName("emi_date")
    private String emi_date;

    /**
     * Free text from the server, so compare it as a string rather than as a fixed set of values.
     */
    @SerializedName("status")
    private String status;

    public String getEmi_amount() {
        return emi_amount;
    }

    public String getEmi_date() {
        return emi_date;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
