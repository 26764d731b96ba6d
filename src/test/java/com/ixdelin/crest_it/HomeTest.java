/*
 * Drives HomeActivity and MainActivity after a login and checks, through Robolectric shadows, what
 * each tile, popup and menu item shows or starts. Each test logs in through the base class's
 * login, and the Intent it returns starts HomeActivity. Later activities in the same test are
 * built without that Intent and still act on the stored session. Server state is changed through
 * server.data and server.find between launches. waitForCalls counts requests to a script across
 * the whole test, so the counts 2 and 3 in the maintenance test include the earlier launches.
 */
package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdelin.crest_it.activity.HomeActivity;
import com.ixdelin.crest_it.activity.LoginActivity;
import com.ixdelin.crest_it.activity.MainActivity;
import com.ixdelin.crest_it.activity.SearchActivity;
import com.ixdelin.crest_it.activity.UnderDevelopmentActivity;
import com.ixdelin.crest_it.store.AppSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTestBase {

    /**
     * Builds and fully sets up HomeActivity from the Intent that login returns, so the home screen
     * starts with that user's session already stored.
     */
    private HomeActivity home(String userName, String password) throws Exception {
        return Robolectric.buildActivity(HomeActivity.class, login(userName, password)).setup().get();
    }

    @Test
    public void tilesShowTheirFragmentOrOpenTheirScreen() throws Exception {
        HomeActivity home = home("alice", "alice123");
        View tiles = home.findViewById(R.id.lnr_linearlayout);
        View bar = home.findViewById(R.id.bar);
        // Parallel arrays: the tile at index i must put the fragment named at the same index into
        // frmLayout_home_container.
        int[] fragmentTiles = {R.id.lnr_home, R.id.lnr_User_profile, R.id.lnr_notification, R.id.lnr_message, R.id.lnr_sales_report};
        String[] fragments = {"HomeFragment", "ProfileFragment", "NoticeFragment", "MessageFragment", "SalesReportFragment"};
        for (int i = 0; i < fragmentTiles.length; i++) {
            home.findViewById(fragmentTiles[i]).performClick();
            // Runs the posted fragment transaction before the container is read.
            shadowOf(getMainLooper()).idle();
            assertEquals(fragments[i], home.getSupportFragmentManager().findFragmentById(R.id.frmLayout_home_container).getClass().getSimpleName());
            // While a fragment shows, the tile grid is hidden and the bar is visible; back
            // reverses both, so each pass starts from the same layout.
            assertEquals(View.GONE, tiles.getVisibility());
            assertEquals(View.VISIBLE, bar.getVisibility());
            home.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, tiles.getVisibility());
            assertEquals(View.GONE, bar.getVisibility());
        }

        int[] screenTiles = {R.id.lnr_notice, R.id.lnr_hotline, R.id.lnr_payment, R.id.lnr_ecommerce, R.id.lnr_others};
        // Each expected entry is the started class's short name, a space, the FRGID extra and,
        // only if present, a space and the dashType extra; a missing FRGID concatenates as "null".
        String[] screens = {"MemberReportLoadActivity 37", "MemberReportLoadActivity 17", "PaymentActivity null",
                "EcommerceShoppingActivity null", "MainActivity null other"};
        for (int i = 0; i < screenTiles.length; i++) {
            home.findViewById(screenTiles[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            // For a class in the app package, getShortClassName gives ".activity.PaymentActivity",
            // and removing ".activity." leaves "PaymentActivity"; with no FRGID the result is
            // "PaymentActivity null".
            String opened = intent.getComponent().getShortClassName().replace(".activity.", "") + " " + intent.getStringExtra("FRGID")
                    + (intent.hasExtra("dashType") ? " " + intent.getStringExtra("dashType") : "");
            assertEquals(screens[i], opened);
        }
    }

    @Test
    public void maintenanceOrABlockedUserOpensUnderDevelopment() throws Exception {
        HomeActivity home = home("alice", "alice123");
        // With the default server state the status check passes, so nothing is started and the
        // activity stays open.
        waitForCalls("maintenance_status.php", 1);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // Later launches read this status, and a "1" makes the home screen redirect.
        server.data.addProperty("server_status", "1");
        assertUnderDevelopment("0", "The server is under maintenance. Please try again later.", 2);

        server.data.addProperty("server_status", "0");
        // Resetting server_status first leaves the blocked flag as the only cause of this
        // redirect, which must carry userBlock "1".
        server.find("users", "user_name", "alice").addProperty("blocked", "1");
        assertUnderDevelopment("1", "Your account is blocked.", 3);
    }

    /**
     * Builds HomeActivity without an Intent, relying on the stored session, and waits for the
     * call-th maintenance request. It then checks that UnderDevelopmentActivity was started with
     * the given userBlock, that home is finishing, and that the started screen shows message.
     */
    private void assertUnderDevelopment(String userBlock, String message, int call) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForCalls("maintenance_status.php", call);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UnderDevelopmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(userBlock, intent.getStringExtra("userBlock"));
        assertTrue(home.isFinishing());
        Activity underDevelopment = Robolectric.buildActivity(UnderDevelopmentActivity.class, intent).setup().get();
        assertTrue(texts(underDevelopment.getWindow().getDecorView()).contains(message));
    }

    @Test
    public void specialNoticePopsUpOnlyWhenTheServerHasOne() throws Exception {
        home("alice", "alice123");
        waitForCalls("special_notice.php", 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Adds a notice with a title and a detail, which the next home launch must show in a
        // popup.
        server.data.add("notice", com.google.gson.JsonParser.parseString("{\"title\":\"Eid holiday\",\"detail\":\"Offices close on Friday.\"}"));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The notice arrives asynchronously, so the test polls until a dialog exists instead of
        // idling once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Eid holiday", ((TextView) notice.findViewById(R.id.tv_popupSpecialNotice_Title)).getText().toString());
        assertEquals("Offices close on Friday.", ((TextView) notice.findViewById(R.id.tv_popupSpecialNotice_Details)).getText().toString());
        // The OK view must dismiss the popup.
        notice.findViewById(R.id.tv_popupSpecialNotice_OK).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void registerNewOrExistingUserFromHomeAndFromMainActivity() throws Exception {
        HomeActivity home = home("alice", "alice123");
        // Home reaches the user-type dialog through lnr_register and MainActivity through
        // dashboard item 2; both paths must behave the same.
        assertRegistration(home, () -> home.findViewById(R.id.lnr_register).performClick());
        MainActivity main = dashboard("other");
        assertRegistration(main, () -> main.onDashBoardItem(2));
    }

    /**
     * chooseUserType opens the dialog. The new-user option must go straight to the member form
     * with type "0" and id "0". The existing-user option opens SearchActivity for a result, and
     * the id typed there comes back as USERID with type "1".
     */
    private void assertRegistration(Activity activity, Runnable chooseUserType) {
        chooseUserType.run();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lnr_newusers).performClick();
        assertMemberForm(shadowOf(activity).getNextStartedActivity(), "0", "0");

        chooseUserType.run();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lnr_ExistingUser).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // The caller is expected to match its result on request code 420; the extra backResult 100
        // is passed to SearchActivity.
        assertEquals(420, search.requestCode);
        assertEquals(100, search.intent.getIntExtra("backResult", 0));
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search.intent).setup().get();
        ((EditText) searchActivity.findViewById(R.id.et_search_id)).setText("42");
        searchActivity.findViewById(R.id.btn_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(searchActivity).getResultCode());
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // Intent is handed to the caller here.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());
        assertMemberForm(shadowOf(activity).getNextStartedActivity(), "1", "42");
    }

    /**
     * Every member-form launch uses FRGID "01"; only the user type and the id differ.
     */
    private static void assertMemberForm(Intent intent, String userType, String userId) {
        assertEquals("com.ixdelin.crest_it.activity.MemberFormLoadActivity", intent.getComponent().getClassName());
        assertEquals("01", intent.getStringExtra("FRGID"));
        assertEquals(userType, intent.getStringExtra("USERTYPE"));
        assertEquals(userId, intent.getStringExtra("USERID"));
    }

    @Test
    public void logoutClearsTheSessionForMembersAndOthersAndFromMainActivity() throws Exception {
        // Logs out two accounts in turn through the home tile, then once more through dashboard
        // item 20 of MainActivity.
        for (String[] user : new String[][]{{"alice", "alice123"}, {"bob", "bob123"}}) {
            HomeActivity home = home(user[0], user[1]);
            home.findViewById(R.id.lnr_logout).performClick();
            assertLoggedOut(home);
        }
        login("alice", "alice123");
        MainActivity main = dashboard("other");
        main.onDashBoardItem(20);
        assertLoggedOut(main);
    }

    /**
     * A logout must start LoginActivity, finish the current screen and leave no userid in the
     * stored session.
     */
    private static void assertLoggedOut(Activity activity) {
        assertEquals(LoginActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
        assertNull(new AppSessionManager(activity).getUserDetails().get("userid"));
    }
}
