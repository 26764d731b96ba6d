/*
 * Returns the typed user id, trimmed, to whichever activity started this one for a result, then
 * closes; the id is not checked against anything.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.crest_it.R;

/** Picks an existing user: hands the typed user id back in extra "id". */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EditText userIdEt = findViewById(R.id.et_search_id);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is only set on a tap; leaving by back gives the caller
                // RESULT_CANCELED and no data.
                setResult(RESULT_OK, new Intent().putExtra("id", userIdEt.getText().toString().trim()));
                finish();
            }
        });
    }
}
