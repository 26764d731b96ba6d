package com.ixdelin.crest_it;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdelin.crest_it.activity.HomeActivity;
import com.ixdelin.crest_it.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: the app's start in its host here. Runs the launcher activity under Robolectric
 * against the stand-in server and prints what its screen shows; given -Dlogin.user and
 * -Dlogin.password, it then logs in through the login screen and prints the screen that follows.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        print(login);
        String user = System.getProperty("login.user");
        if (user == null) {
            return;
        }
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(System.getProperty("login.password", ""));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        } else {
            print(Robolectric.buildActivity(HomeActivity.class, next).setup().get());
        }
    }

    private static void print(Activity activity) {
        System.out.println(activity.getClass().getSimpleName() + " shows: " + texts(activity.getWindow().getDecorView()));
    }
}
