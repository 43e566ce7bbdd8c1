/*
 * Request body for the send-customer-details call, holding an email and a nested payload. Each
 * field is written under the key given by its SerializedName annotation.
 */
package com.store.api.model;

import com.google.gson.annotations.SerializedName;

public class SendPasswordRequestBody {

    /**
     * Has no initializer, so it stays null until setPayload is called.
     */
    @SerializedName("payload")
    PayloadModel payload;

    @SerializedName("email")
    String email;

    public String getEmail() {
        return email;
    }

    public PayloadModel getPayload() {
        return payload;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPayload(PayloadModel payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "SendPasswordRequestBody{" +
                "payload=" + payload +
                ", email='" + email + '\'' +
                '}';
    }
}
