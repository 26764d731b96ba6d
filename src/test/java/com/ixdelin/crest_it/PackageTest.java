/*
 * Tests buying a mobile package. The package list passes the chosen amount to PakageBuyActivity,
 * which loads the balance, checks the number and PIN and shows a rate popup; on confirmation the
 * server deducts from the wallet. Each refusal is checked by which server script was or was not
 * called. The Contacts provider supplies one contact, so a picked number can be traced from raw
 * phone text to the field. Buy is pressed only after waitFor sees totalLimit filled, which marks
 * the balance as loaded.
 */
package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdelin.crest_it.activity.MobilePakageActivity;
import com.ixdelin.crest_it.activity.PakageBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PackageTest extends AppTestBase {

    /**
     * Logs in the given user and opens the buy screen for amount 100, returning only after the
     * limit text has loaded.
     */
    private PakageBuyActivity open(String userName, String password) throws Exception {
        login(userName, password);
        PakageBuyActivity buy = Robolectric.buildActivity(PakageBuyActivity.class, new Intent().putExtra("amount", "100")).setup().get();
        waitFor(() -> text(buy, R.id.totalLimit).length() > 0);
        return buy;
    }

    /**
     * Fills in the number and the PIN, then presses the view labelled Buy.
     */
    private static void buy(PakageBuyActivity buy, String number, String pin) {
        ((EditText) buy.findViewById(R.id.mobile_numberEt)).setText(number);
        ((EditText) buy.findViewById(R.id.topup_pin)).setText(pin);
        click(buy.getWindow().getDecorView(), "Buy");
    }

    /** The rate popup once it shows. */
    private static AlertDialog popup() throws Exception {
        // Polls because the popup appears only after the rate request answers.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * ShadowToast keeps its last toast, so callers reset it first when an earlier toast could
     * already satisfy this wait.
     */
    private static void confirmAndWaitForToast(AlertDialog popup) throws Exception {
        popup.findViewById(R.id.cofirmTopup).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void buyingAListedPackageDeductsFromTheWalletOnTheServer() throws Exception {
        login("alice", "alice123");
        MobilePakageActivity packages = Robolectric.buildActivity(MobilePakageActivity.class).setup().get();
        ((ListView) ((ViewGroup) packages.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The first listed package passes amount "100" to the buy screen.
        Intent intent = shadowOf(packages).getNextStartedActivity();
        assertEquals("100", intent.getStringExtra("amount"));
        PakageBuyActivity buy = Robolectric.buildActivity(PakageBuyActivity.class, intent).setup().get();
        waitFor(() -> text(buy, R.id.totalLimit).length() > 0);
        assertTrue(texts(buy.getWindow().getDecorView()).containsAll(java.util.List.of("Buy Package", "+88", "৳",
                "(Your current balance: 500.0)")));

        buy(buy, "01712345678", "1234");
        AlertDialog popup = popup();
        // For amount 100 the popup shows 100 / 1.2 = 83.33 minus the 2.0 commission, which is
        // 81.33 in double arithmetic.
        assertEquals("81.33333333333334 ৳ will deduct from your account with 2.0 ৳ commission!",
                ((TextView) popup.findViewById(R.id.rateTxt)).getText().toString());
        // Cancel only closes the popup, so a second Buy must open it again.
        popup.findViewById(R.id.cancelTopup).performClick();
        assertFalse(popup.isShowing());

        click(buy.getWindow().getDecorView(), "Buy");
        confirmAndWaitForToast(popup());
        assertEquals("Recharge of 100 to 01712345678 successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(MobilePakageActivity.class.getName(), nextStarted(buy));
        assertTrue(buy.isFinishing());
        // The wallet drops from 500 by the shown 81.33 to about 418.67; the tolerance absorbs
        // floating-point error.
        assertEquals(500 - (100 / 1.2 - 2), server.find("users", "user_name", "alice").get("wallet").getAsDouble(), 1e-9);
    }

    @Test
    public void emptyPinLowBalanceNoPermissionAndWrongPinAreRefused() throws Exception {
        PakageBuyActivity alice = open("alice", "alice123");
        buy(alice, "01712345678", "");
        // An empty PIN is refused on the field itself, before any request.
        assertEquals("Invalid Password", ((EditText) alice.findViewById(R.id.topup_pin)).getError().toString());

        // This user's balance is too low, so the buy stops with a toast before load_rate.php is
        // called.
        buy(open("bob", "bob123"), "01712345678", "4321");
        assertEquals("You have not enough balance!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("load_rate.php"));

        // For this user the rate popup still shows but confirmation is refused, and flexiload.php
        // must not be called.
        buy(open("carol", "carol123"), "01812345678", "1111");
        ShadowToast.reset();
        confirmAndWaitForToast(popup());
        assertEquals("You have not permission to recharge!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("flexiload.php"));

        // A wrong PIN is refused after confirmation, and the wallet keeps its 500.
        buy(open("alice", "alice123"), "01912345678", "9999");
        ShadowToast.reset();
        confirmAndWaitForToast(popup());
        assertEquals("Error! Wrong PIN!", ShadowToast.getTextOfLatestToast());
        assertEquals(500.0, server.find("users", "user_name", "alice").get("wallet").getAsDouble(), 0);
    }

    /** The phone's contacts, one contact with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Queries on phone-number URIs get a single data1 column holding one formatted number;
            // every other query gets one contact row with id 7, a phone flag of 1 and a name.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "has_phone_number", "display_name"});
            cursor.addRow(phones ? new Object[]{"+880 1712-345678"} : new Object[]{"7", "1", "Rahim"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void operatorFollowsThePrefixAndAPickedContactKeepsItsLast11Digits() throws Exception {
        PakageBuyActivity buy = open("alice", "alice123");
        EditText number = buy.findViewById(R.id.mobile_numberEt);
        // Pairs of typed prefix and expected operator label; "01" alone matches no operator, so
        // the label is empty.
        String[][] prefixes = {{"017", "Grameenphone"}, {"01", ""}, {"0181", "Robi"}, {"019", "Banglalink"}, {"016", "Airtel"},
                {"015", "TeleTalk"}};
        for (String[] prefix : prefixes) {
            number.setText(prefix[0]);
            assertEquals(prefix[1], text(buy, R.id.mobile_operator));
        }

        // Registers the provider under the contacts authority so the activity's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(buy.getWindow().getDecorView(), "Contacts");
        Intent pick = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the contact with id 7 as the picked result, in the form a contact picker would
        // return it.
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        shadowOf(getMainLooper()).idle();
        // "+880 1712-345678" holds the digits 8801712345678, and keeping the last 11 gives
        // 01712345678, whose 017 prefix selects Grameenphone.
        assertEquals("01712345678", number.getText().toString());
        assertEquals("Grameenphone", text(buy, R.id.mobile_operator));
    }
}
