/*
 * Gson-bound reply to submitting customer details: an int error code, an error_report text and the
 * userid string the server sends back.
 */
package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

public class ECOShoppingCustomerInfoModel {
    @SerializedName("error")
    private int error;
    @SerializedName("error_report")
    private String errorReport;
    @SerializedName("userid")
    private String userid;

    public int getError() {
        return error;
    }

    public String getErrorReport() {
        return errorReport;
    }

    public String getUserid() {
        return userid;
    }
}
