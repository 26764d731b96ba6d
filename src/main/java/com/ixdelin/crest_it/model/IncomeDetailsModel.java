/*
 * Gson target for an income reply, holding an error code and the rows under gen_info that
 * IncomeReportAdapter displays.
 */
package com.ixdelin.crest_it.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IncomeDetailsModel {
    @SerializedName("error")
    private int error;
    /**
     * Stays null when the reply has no gen_info key, because Gson leaves missing fields unset.
     */
    @SerializedName("gen_info")
    private List<IncomeDetailsListModel> genInfo;

    public int getError() {
        return error;
    }

    public List<IncomeDetailsListModel> getGenInfo() {
        return genInfo;
    }
}
