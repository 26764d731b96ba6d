/*
 * Checks logging in. A correct password stores the user's id, category and base URL in
 * AppSessionManager, and the home screen shows the user's name and user id. A wrong password shows
 * the server's message as a toast, stays on the login screen and stores nothing.
 */
package com.ixdelin.crest_it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixdelin.crest_it.activity.HomeActivity;
import com.ixdelin.crest_it.activity.LoginActivity;
import com.ixdelin.crest_it.store.AppSessionManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheSessionAndHomeShowsTheUser() throws Exception {
        // Building HomeActivity from the Intent that login returns shows what the stored session
        // displays.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login("alice", "alice123")).setup().get();

        Map<String, String> session = new AppSessionManager(home).getUserDetails();
        assertEquals("1", session.get("userid"));
        assertEquals("agent", session.get("UserCategory"));
        assertEquals("http://portal.example/", session.get("baseURL"));
        assertEquals("Alice Rahman", text(home, R.id.home_username));
        assertEquals("USER ID: alice", text(home, R.id.home_userid));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("alice");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The answer comes back asynchronously, so the test polls until a toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong user name or password!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login must leave userid unset in the session.
        assertNull(new AppSessionManager(login).getUserDetails().get("userid"));
    }
}
