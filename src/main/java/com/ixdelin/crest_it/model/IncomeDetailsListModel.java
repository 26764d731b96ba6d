/*
 * Gson target for one income row. Date, details and amount all arrive as strings, and
 * IncomeReportAdapter shows them unchanged.
 */
package com.ixdelin.crest_it.model;

import com.google.gson.annotations.SerializedName;

/** One income row. */
public class IncomeDetailsListModel {
    @SerializedName("date")
    private String date;
    @SerializedName("details")
    private String details;
    @SerializedName("amount")
    private String amount;

    public String getDate() {
        return date;
    }

    public String getDetails() {
        return details;
    }

    public String getAmount() {
        return amount;
    }
}
