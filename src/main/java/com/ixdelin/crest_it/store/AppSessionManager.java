/*
 * Stores the logged-in user's five session values in a private SharedPreferences file and reads
 * them back as a map keyed by the same names. The KEYS array fixes both the stored names and their
 * order, which matches createLoginSession's arguments.
 */
package com.ixdelin.crest_it.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/** The logged-in user's session, kept in SharedPreferences. LoginActivity writes it. */
public class AppSessionManager {
    private static final String PREF_NAME = "CrestItSession";
    /**
     * Parallel to the values array in createLoginSession: swapping two entries here would store
     * each value under the other's key.
     */
    private static final String[] KEYS = {"userid", "UserName", "userFullName", "UserCategory", "baseURL"};
    private final SharedPreferences pref;

    public AppSessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** @param baseURL the server address the user logged in to, ending in "/" */
    public void createLoginSession(String userid, String userName, String userFullName, String userCategory, String baseURL) {
        String[] values = {userid, userName, userFullName, userCategory, baseURL};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getUserDetails call right after sees the new values.
        editor.apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            // A key that was never written, for example before any login or after logout, maps to
            // null rather than being left out.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void logoutUser() {
        // Clears every key in this preferences file, not only the five in KEYS.
        pref.edit().clear().apply();
    }
}
