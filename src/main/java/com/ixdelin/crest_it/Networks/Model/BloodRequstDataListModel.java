/*
 * Gson-bound record with read-only getters, filled from the user_name, blood_group and date keys;
 * the date stays a plain String and is never parsed.
 */
package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

/** One blood request. */
public class BloodRequstDataListModel {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("blood_group")
    private String bloodGroup;
    @SerializedName("date")
    private String date;

    public String getUserName() {
        return userName;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getDate() {
        return date;
    }
}
