package com.ixdelin.crest_it.interfaces;

public interface OnDashboardClickListener {
    /** @param code the tapped tile's code (DashboardItemModel.getCode), not its position */
    void onDashBoardItem(int code);
}
