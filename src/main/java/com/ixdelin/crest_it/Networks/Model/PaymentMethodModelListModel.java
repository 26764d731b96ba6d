package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

/** A payment method and the account number that payments go to. */
public class PaymentMethodModelListModel {
    @SerializedName("method")
    private String method;
    @SerializedName("acc")
    private String acc;

    public String getMethod() {
        return method;
    }

    public String getAcc() {
        return acc;
    }
}
