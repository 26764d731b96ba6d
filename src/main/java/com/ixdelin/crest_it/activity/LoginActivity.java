/*
 * Reads the user name and password from activity_login and posts them to login.php when the button
 * is tapped. A 2xx reply whose error value is 0 stores userid, user_name, full_name, category and
 * the base URL through AppSessionManager, opens HomeActivity and finishes this screen. A nonzero
 * error shows the server's error_report, a non-2xx status shows Error! and a network failure shows
 * Something went wrong!.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.store.AppSessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The start: logs the user in, stores the session and opens HomeActivity. */
public class LoginActivity extends AppCompatActivity {
    /**
     * Used both for the login call and as the last value given to createLoginSession.
     */
    private static final String BASE_URL = "http://portal.example/";
    private EditText userNameEt, passwordEt;
    AppSessionManager appSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appSessionManager = new AppSessionManager(this);
        userNameEt = findViewById(R.id.et_login_username);
        passwordEt = findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed; the password goes exactly as typed, so spaces at
                // its ends are kept.
                login(userNameEt.getText().toString().trim(), passwordEt.getText().toString());
            }
        });
    }

    private void login(String userName, String password) {
        ApiUtils.getApiService(BASE_URL).login(userName, password).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Checked first, so the JSON body is only read on a 2xx reply.
                if (!response.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                } else if (response.body().get("error").getAsInt() == 0) {
                    JsonObject user = response.body();
                    // The session is written before HomeActivity starts, so it can be read there
                    // at once.
                    appSessionManager.createLoginSession(user.get("userid").getAsString(), user.get("user_name").getAsString(),
                            user.get("full_name").getAsString(), user.get("category").getAsString(), BASE_URL);
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing removes the login screen from the back stack, so back from
                    // HomeActivity does not return to it.
                    finish();
                } else {
                    // Shows the server's own text for a refused login.
                    Toast.makeText(LoginActivity.this, response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
