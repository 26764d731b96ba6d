package com.ixdelin.crest_it.model;

/** A dashboard tile: its image, its title and the code that onDashBoardItem receives. */
public class DashboardItemModel {
    private int drawable;
    private String title;
    private int code;

    public DashboardItemModel(int drawable, String title, int code) {
        this.drawable = drawable;
        this.title = title;
        this.code = code;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }
}
