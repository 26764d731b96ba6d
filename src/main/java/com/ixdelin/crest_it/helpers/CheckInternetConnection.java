/*
 * Asks Android's connectivity service whether there is an active network and whether that network
 * is connected.
 */
package com.ixdelin.crest_it.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {

    /** True when the device has a connected network. */
    public boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, and the method returns false before
        // isConnected is read.
        return networkInfo != null && networkInfo.isConnected();
    }
}
