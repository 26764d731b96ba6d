package com.ixdelin.crest_it.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shown instead of the app: extra "userBlock" is "0" while the server is under maintenance, "1" for a blocked user. */
public class UnderDevelopmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        if ("1".equals(getIntent().getStringExtra("userBlock"))) {
            message.setText("Your account is blocked.");
        } else {
            message.setText("The server is under maintenance. Please try again later.");
        }
        setContentView(message);
    }
}
