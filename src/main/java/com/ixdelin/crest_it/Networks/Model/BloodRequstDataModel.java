/*
 * Gson-bound reply of the blood request list call: an int error code plus the list of requests,
 * each read into a BloodRequstDataListModel.
 */
package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BloodRequstDataModel {
    @SerializedName("error")
    private int error;
    @SerializedName("blood_list")
    private List<BloodRequstDataListModel> bloodList;

    public int getError() {
        return error;
    }

    public List<BloodRequstDataListModel> getBloodList() {
        return bloodList;
    }
}
