/*
 * Gson target for a top-up rate reply: an error code, a numeric commission, the rate kept as text,
 * and an error_report message.
 */
package com.ixdelin.crest_it.model;

import com.google.gson.annotations.SerializedName;

public class TopupRateModel {
    @SerializedName("error")
    private int error;
    /**
     * A primitive field, so a reply without commission reads as 0.0.
     */
    @SerializedName("commission")
    private double commission;
    @SerializedName("rate")
    private String rate;
    @SerializedName("error_report")
    private String errorReport;

    public int getError() {
        return error;
    }

    public double getCommission() {
        return commission;
    }

    public String getRate() {
        return rate;
    }

    public String getErrorReport() {
        return errorReport;
    }
}
