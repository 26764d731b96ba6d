/*
 * Receives EcoOrderPresenter's loading state, then either the order reply as a string map or a
 * message.
 */
package com.ixdelin.crest_it.interfaces;

import java.util.HashMap;

public interface OnEcoOrderView {
    void onEcoOrderData(HashMap map);

    void onEcoOrderStartLoading();

    void onEcoOrderStopLoading();

    void onEcoOrderShowMessage(String s);
}
