/*
 * Gson target for the top-up user reply, holding an error code, the wallet balance, the minimum
 * and maximum amounts, a permission flag and an error message.
 */
package com.ixdelin.crest_it.model;

import com.google.gson.annotations.SerializedName;

/** The user's wallet, recharge limits and permission (0 may recharge). */
public class TopupUserInfo {
    @SerializedName("error")
    private int error;
    /**
     * A boxed Double, so a reply without wallet leaves it null; the int fields default to 0
     * instead.
     */
    @SerializedName("wallet")
    private Double wallet;
    @SerializedName("maximum")
    private int maximum;
    @SerializedName("minimum")
    private int minimum;
    /**
     * Because the field is a primitive, a missing permission also reads as 0, the value the class
     * comment gives for "may recharge".
     */
    @SerializedName("permission")
    private int permission;
    @SerializedName("error_report")
    private String errorReport;

    public int getError() {
        return error;
    }

    public Double getWallet() {
        return wallet;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getPermission() {
        return permission;
    }

    public String getErrorReport() {
        return errorReport;
    }
}
