/*
 * One customer record inside CustomerPost.data. It holds identity, phone, per-slot IMEI,
 * organisation and company fields, plus a nested list of EmiResult installments. Every value
 * arrives as a string, numbers included. With no setters, instances are only filled from JSON and
 * read through getters.
 */
package com.store.api.retailer;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CustomerResult {

    @SerializedName("code")
    private String code;

    @SerializedName("fullname")
    private String fullname;

    @SerializedName("phone")
    private String phone;

    @SerializedName("imei_slot1")
    private String imeiSlot1;

    @SerializedName("imei_slot2")
    private String imeiSlot2;

    @SerializedName("orgId")
    private String orgId;

    @SerializedName("account_id")
    private String account_id;

    @SerializedName("customer_profile")
    private String customer_profile;

    @SerializedName("company_name")
    private String company_name;

    @SerializedName("retailer_qr")
    private String retailer_qr;

    /**
     * Kept as the text that was sent, so any arithmetic on the amount needs parsing first.
     */
    @SerializedName("emi_amount")
    private String emi_amount;


    /**
     * The JSON key emidetails maps to a field named data, so getData returns the installment list,
     * not the whole record.
     */
    @SerializedName("emidetails")
    private ArrayList<EmiResult> data;

    public String getAccount_id() {
        return account_id;
    }

    public String getCode() {
        return code;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCustomer_profile() {
        return customer_profile;
    }

    public ArrayList<EmiResult> getData() {
        return data;
    }

    public String getEmi_amount() {
        return emi_amount;
    }

    public String getFullname() {
        return fullname;
    }

    public String getImeiSlot1() {
        return imeiSlot1;
    }

    public String getImeiSlot2() {
        return imeiSlot2;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPhone() {
        return phone;
    }

    public String getRetailer_qr() {
        return retailer_qr;
    }
}
