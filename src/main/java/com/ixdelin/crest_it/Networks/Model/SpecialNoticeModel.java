/*
 * Gson-bound reply of the special notice call: an int error code, the notice's title and detail,
 * and an error_report string.
 */
package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

public class SpecialNoticeModel {
    /**
     * Gson leaves this at 0 when the key is absent from the reply.
     */
    @SerializedName("error")
    private int error;
    @SerializedName("notice_title")
    private String noticeTitle;
    @SerializedName("notice_detail")
    private String noticeDetail;
    @SerializedName("error_report")
    private String errorReport;

    public int getError() {
        return error;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeDetail() {
        return noticeDetail;
    }

    public String getErrorReport() {
        return errorReport;
    }
}
