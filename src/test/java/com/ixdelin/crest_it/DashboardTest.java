/*
 * Robolectric tests that log in as alice, open each dashboard and the payment grid, and tap every
 * tile and button. They check the action-bar title, each tile's title and image, and where each
 * tap led. Tiles are bound and clicked through each activity's own adapter. outcome reads the
 * result in a fixed order: a started activity, then a toast, then a fragment replacing the
 * dashboard, then a popup. The blood-request test also reads what the server stored.
 */
package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixdelin.crest_it.activity.MainActivity;
import com.ixdelin.crest_it.activity.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        login("alice", "alice123");
    }

    /** Each tile as "title: image: what its tap did", through the activity's own adapter. */
    private static List<String> tapEachTile(AppCompatActivity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Builds and binds a holder directly for each position, so every tile is checked even
            // if it would sit off screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
            adapter.bindViewHolder(holder, i);
            // Clears earlier toasts so that outcome cannot report the previous tile's toast.
            ShadowToast.reset();
            holder.itemView.performClick();
            // Runs whatever the click posted to the main looper before its effects are read.
            shadowOf(getMainLooper()).idle();
            // getCreatedFromResId gives the resource the drawable was loaded from, and that id is
            // turned into its entry name, for example ic_fund.
            String image = activity.getResources().getResourceEntryName(
                    shadowOf(((ImageView) holder.itemView.findViewById(R.id.img_dashboard)).getDrawable()).getCreatedFromResId());
            tiles.add(((TextView) holder.itemView.findViewById(R.id.tv_dashboard_title)).getText() + ": " + image + ": " + outcome(activity));
        }
        return tiles;
    }

    private static String outcome(AppCompatActivity activity) {
        // Robolectric removes the returned intent from its queue, so each tap sees only the intent
        // it started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            if (ShadowToast.getTextOfLatestToast() != null) {
                return ShadowToast.getTextOfLatestToast();
            }
            // A fragment counts only when lnr_linearlayout is GONE, meaning the fragment has taken
            // over the screen; the Add Fund tile is reported this way.
            if (activity.getSupportFragmentManager().findFragmentById(R.id.frmLayout_home_container) != null
                    && activity.findViewById(R.id.lnr_linearlayout).getVisibility() == View.GONE) {
                return activity.getSupportFragmentManager().findFragmentById(R.id.frmLayout_home_container).getClass().getSimpleName();
            }
            // The last check is whether the latest alert dialog is showing, which is how the Blood
            // Request tile is reported.
            return ShadowAlertDialog.getLatestAlertDialog().isShowing() ? "popup" : "nothing";
        }
        // An intent with no component is implicit, as for the Update App and YouTube tiles, so it
        // is reported as its data URI plus any target package.
        if (intent.getComponent() == null) {
            return intent.getDataString() + (intent.getPackage() == null ? "" : " in " + intent.getPackage());
        }
        String extra = intent.hasExtra("FRGID") ? " " + intent.getStringExtra("FRGID") : "";
        extra += intent.hasExtra("dashType") ? " " + intent.getStringExtra("dashType") : "";
        // For app classes getShortClassName gives ".activity.MemberFormLoadActivity"; stripping
        // that prefix and appending the extras gives, for example, "MemberFormLoadActivity 04".
        return intent.getComponent().getShortClassName().replace(".activity.", "") + extra;
    }

    @Test
    public void eachDashboardShowsItsTilesAndEachTileOpensItsBranch() {
        // Each row holds the dashType extra, the expected action-bar title, and the expected tiles
        // in adapter order.
        String[][] dashboards = {
                {"sendMoney", "Send Money", "[Send Money: ic_fund_transfer: MemberFormLoadActivity 04, "
                        + "Sending Report: ic_fund: MemberReportLoadActivity 06, Self-Transfer: ic_won_transfer: MemberFormLoadActivity 30]"},
                {"cashout", "Cashout", "[Cashout: ic_withdraw_form: MemberFormLoadActivity 03, "
                        + "Cashout Report: ic_withdraw_report: MemberReportLoadActivity 05, Cashout Accept: ic_withdraw_accept: "
                        + "MemberReportLoadActivity 33, Accepted Cashout: ic_accept_list: MemberReportLoadActivity 35]"},
                {"topup", "Top Up", "[Mobile Recharge: ic_mobile_recharge: MobileTopupActivity, "
                        + "Internet Package: ic_in_pakage: MobilePakageActivity]"},
                {"other", "Others", "[My Team: ic_my_team: MemberReportLoadActivity 04, Blood Request: ic_blood: popup, "
                        + "News: ic_news: ProthomAloActivity, Update App: update: market://details?id=com.ixdelin.crest_it, "
                        + "Add Fund: ic_fund: AddFundFragment, Grade Gallery: ic_rank: MemberReportLoadActivity 34, "
                        + "Migration: ic_migration: Under Development, Training: ic_training: Under Development, "
                        + "QR and Barcode Scanner: ic_qr: Under Development, Games: ic_games: Under Development, "
                        + "Travel: ic_travel: Under Development, YouTube: ic_video: "
                        + "https://www.youtube.com/channel/UCexampleChannel000000000 in com.google.android.youtube]"}};
        for (String[] dashboard : dashboards) {
            MainActivity main = dashboard(dashboard[0]);
            assertEquals(dashboard[1], main.getSupportActionBar().getTitle());
            assertEquals(dashboard[2], tapEachTile(main, R.id.dashBoardRecycler).toString());
        }
    }

    @Test
    public void layoutButtonsOpenWorksNoticeAndBloodRequestReport() {
        MainActivity main = dashboard("other");
        String[][] buttons = {{"Works", "MemberReportLoadActivity 20"}, {"Notice", "MemberReportLoadActivity 31"},
                {"Blood Request", "MemberFormLoadActivity 32"}};
        for (String[] button : buttons) {
            // The search is limited to lnr_linearlayout, so the "Blood Request" button is clicked
            // and not the tile with the same label.
            click(main.findViewById(R.id.lnr_linearlayout), button[0]);
            assertEquals(button[1], outcome(main));
        }
    }

    @Test
    public void bloodRequestSendsTheChosenGroupAndShowsTheServersAnswer() throws Exception {
        MainActivity main = dashboard("other");
        // 16 is a tile code, not a position (Blood Request is the second tile), so this opens the
        // popup without tapping any tile.
        main.onDashBoardItem(16);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        Spinner groups = popup.findViewById(R.id.spnr_BloodGroup);
        assertEquals(8, groups.getCount());
        // Selects index 6 of the eight groups, which the assertions below expect to be sent as
        // "O+".
        groups.setSelection(6);
        popup.findViewById(R.id.btn_bloodRequest).performClick();
        // The toast appears only after the server answers, so the test idles the looper until
        // there is one.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Blood request for O+ submitted.", ShadowToast.getTextOfLatestToast());
        // The first stored request carries the logged-in user's name and category, which were sent
        // along with the chosen group.
        JsonObject stored = server.data.getAsJsonArray("blood_requests").get(0).getAsJsonObject();
        assertEquals("alice agent O+", stored.get("user_name").getAsString() + " " + stored.get("user_category").getAsString()
                + " " + stored.get("blood_group").getAsString());
    }

    @Test
    public void paymentGridTilesOpenTheirScreens() {
        // The payType "other" grid has tiles that reopen MainActivity with a dashType, for example
        // "MainActivity sendMoney".
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("payType", "other")).setup().get();
        assertEquals("[Balance Inquiry: ic_account_status: BalanceActivity, Send Money: ic_fund_transfer: MainActivity sendMoney, "
                        + "Cashout: ic_withdraw: MainActivity cashout, Online Banking: ic_bank: OnlineBankingActivity, "
                        + "Top Up: ic_mobile_recharge: MainActivity topup, Payment Method: ic_payment_settings: MemberFormLoadActivity 02]",
                tapEachTile(payment, R.id.paymnetRecycler).toString());
    }
}
