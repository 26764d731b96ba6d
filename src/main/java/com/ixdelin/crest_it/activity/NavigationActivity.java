package com.ixdelin.crest_it.activity;

import androidx.appcompat.app.AppCompatActivity;

public class NavigationActivity extends AppCompatActivity {

    /** The user's location tracking. Nothing in the app starts it, so there is nothing to stop. */
    public static class GeoService {
        public void stopService() {
        }
    }
}
