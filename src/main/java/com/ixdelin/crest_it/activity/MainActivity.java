/*
 * Shows a three-column grid of dashboard tiles and routes each tap to another screen, a dialog, a
 * fragment, an external app or an "Under Development" toast. The tile set and toolbar title depend
 * on the "dashType" string extra. onCreate builds the list through getDashboardItemList and hands
 * it to DashboardAdapter with this activity as the OnDashboardClickListener; onDashBoardItem then
 * branches on the number it receives. Most branches show the shared progress bar before leaving,
 * and onResume hides it on return. The existing-user flow completes in onActivityResult, and the
 * blood request flow posts to a remote API with Retrofit and shows the server's message.
 */
package com.ixdelin.crest_it.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.BloodRequstDataListModel;
import com.ixdelin.crest_it.Networks.Model.BloodRequstDataModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.adapter.BloodRequestListAdapter;
import com.ixdelin.crest_it.adapter.DashboardAdapter;
import com.ixdelin.crest_it.fragments.members.AddFundFragment;
import com.ixdelin.crest_it.interfaces.OnDashboardClickListener;
import com.ixdelin.crest_it.model.DashboardItemModel;
import com.ixdelin.crest_it.store.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnDashboardClickListener so that DashboardAdapter, which is given this instance, can
 * deliver tile taps to onDashBoardItem.
 */
public class MainActivity extends AppCompatActivity implements OnDashboardClickListener {

    /**
     * Page web address. getFacebookPageURL returns it as the browser fallback and also embeds it
     * in the app link it builds for newer app installs.
     */
    public static String FACEBOOK_URL = "https://www.facebook.com/Example-Company-Page/";
    /**
     * Page identifier, used only in the link format chosen for older app installs.
     */
    public static String FACEBOOK_PAGE_ID = "Example-Company-Page";
    private RecyclerView dashBoardRecycler;
    private DashboardAdapter dashboardAdapter;
    /**
     * Tiles for the current dashType. getDashboardItemList fills this list before the adapter is
     * built, and the adapter is given this same list.
     */
    private List<DashboardItemModel> dashboardItemList;
    /**
     * Read once from the launching intent in onCreate. getDashboardItemList calls equals on it, so
     * the intent must carry this extra.
     */
    private String dashType;
    /**
     * When the add-fund fragment is shown (case 34), bar is made visible and layout is hidden.
     */
    LinearLayout bar, layout;
    /**
     * Made visible by most tile actions while the next screen opens. It is hidden again in
     * onResume and when the user-type dialog is cancelled.
     */
    ProgressBar progressBar;

    private TextView msg_count;

    /**
     * Source of the logged-in user's details. They are read for logging and for both blood request
     * calls, and cleared on logout.
     */
    AppSessionManager appSessionManager;

    /**
     * Returning from any screen launched by a tile passes through here, so the loading bar shown
     * for that tap does not stay on the grid. progressBar is assigned in onCreate, which always
     * runs before the first onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progressbar);
        // setStatusBarColor exists only from API 21; on older versions the theme's default status
        // bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar can be absent if the theme supplies none; the back arrow enabled here is
        // handled by onSupportNavigateUp.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        bar = findViewById(R.id.bar);
        layout = findViewById(R.id.lnr_linearlayout);
        appSessionManager = new AppSessionManager(this);
        // Logs the stored user id under the tag "userid".
        Log.d("userid", appSessionManager.getUserDetails().get("userid"));


        dashType = getIntent().getStringExtra("dashType");

        dashBoardRecycler = findViewById(R.id.dashBoardRecycler);
        // Must run before the adapter is constructed, because it assigns a fresh dashboardItemList
        // and the adapter receives that reference.
        getDashboardItemList();
        dashboardAdapter = new DashboardAdapter(this, dashboardItemList, MainActivity.this);
        // Three tiles per row: the twelve "Others" tiles fill four rows, and the four "Cashout"
        // tiles take one full row plus one.
        dashBoardRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Tells RecyclerView that adapter changes never resize the view itself, so it can skip a
        // layout pass on item updates.
        dashBoardRecycler.setHasFixedSize(true);
        dashBoardRecycler.setAdapter(dashboardAdapter);
    }

    /**
     * Replaces dashboardItemList with a new list chosen by dashType. "sendMoney", "cashout" and
     * "topup" each get their own tiles and title, and any other value falls through to "Others".
     * Each DashboardItemModel gets an icon, a label and an action number that matches a branch in
     * onDashBoardItem. For example, "Cashout Report" carries 6, and case 6 opens
     * MemberReportLoadActivity with FRGID "05".
     */
    private void getDashboardItemList() {
        dashboardItemList = new ArrayList<>();
        // The comparisons are exact and case-sensitive, so a value such as "SendMoney" lands in
        // the "Others" branch.
        if (dashType.equals("sendMoney")) {
            getSupportActionBar().


                    setTitle("Send Money");

            // Action numbers 9, 10 and 22 lead to the sending form, the sending report and the
            // self-transfer form.
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_fund_transfer, "Send Money", 9));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_fund, "Sending Report", 10));
            dashboardItemList.add(new DashboardItemModel(R.drawable.ic_won_transfer, "Self-Transfer", 22));
        } else if (dashType.equals("cashout"))

        {
            getSupportActionBar().


                    setTitle("Cashout");

            // Action numbers 5, 6, 24 and 26 open the cashout form, the cashout report, the accept
            // list and the accepted-cashout list.
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_withdraw_form, "Cashout", 5));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_withdraw_report, "Cashout Report", 6));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_withdraw_accept, "Cashout Accept", 24));
            dashboardItemList.add(new DashboardItemModel(R.drawable.ic_accept_list, "Accepted Cashout", 26));
        } else if (dashType.equals("topup"))

        {
            getSupportActionBar().setTitle("Top Up");

            // Action numbers 27 and 29 open the mobile top-up and internet package screens
            // directly.
            dashboardItemList.add(new DashboardItemModel(R.drawable.ic_mobile_recharge, "Mobile Recharge", 27));

            dashboardItemList.add(new DashboardItemModel(R.drawable.ic_in_pakage, "Internet Package", 29));
        } else

        {
            getSupportActionBar().

                    setTitle("Others");

            // Of these twelve tiles, 36, 37, 38, 40 and 45 only show a toast. 16 opens the blood
            // request dialog, 34 swaps in the add-fund fragment, and 46 opens the video app.
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_my_team, "My Team", 8));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_blood, "Blood Request", 16));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_news, "News", 23));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.update, "Update App", 21));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_fund, "Add Fund", 34));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_rank, "Grade Gallery", 25));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_migration, "Migration", 36));
            dashboardItemList.add(new

                    DashboardItemModel(R.drawable.ic_training, "Training", 37));
            dashboardItemList.add(new
                    DashboardItemModel(R.drawable.ic_qr, "QR and Barcode Scanner", 38));
            dashboardItemList.add(new
                    DashboardItemModel(R.drawable.ic_games, "Games", 40));
            dashboardItemList.add(new
                    DashboardItemModel(R.drawable.ic_travel, "Travel", 45));
            dashboardItemList.add(new
                    DashboardItemModel(R.drawable.ic_video, "YouTube", 46));
        }
    }


    /**
     * Branches on fixed numbers from 0 to 55; the tiles built in getDashboardItemList carry
     * numbers from this set as their third value. Numbers with no branch, such as 19, and anything
     * above 55 do nothing. MemberReportLoadActivity and MemberFormLoadActivity both read an
     * "FRGID" string, and the same string can select different content in each. For example, "04"
     * opens the team report in the report screen (case 8) but the sending form in the form screen
     * (case 9).
     */
    @Override
    public void onDashBoardItem(int position) {

        if (position == 0) {///my work
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "19");
            // The bar is shown before leaving so the grid appears busy until onResume hides it
            // again.
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
        } else if (position == 1) {///blance info
            Intent intent = new Intent(MainActivity.this, BalanceActivity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);
        } else if (position == 2) {///new user
               // Only opens a dialog. The progress bar set next stays visible until the dialog is
               // cancelled or this screen resumes.
               chooseUSerType();
            progressBar.setVisibility(View.VISIBLE);

        } else if (position == 3) {///new user report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "02");
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);

        } else if (position == 4) {///Old User Repott
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "01");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 5) { ///Cashout form :
            Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
            intent.putExtra("FRGID", "03");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 6) {  //Cashout  Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "05");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 7) {  //Self Transaction Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "22");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 8) {  //My Team Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "04");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 9) { //Sending Form :
            // Same "04" as case 8, but sent to MemberFormLoadActivity, so it selects a different
            // screen.
            Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
            intent.putExtra("FRGID", "04");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 10) {  //Sending Report:
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "06");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 11) {  //Award Mark Report:
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "10");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 12) { //Credit Cash Back :
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "08");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 13) {  //Credit Cash Back Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "11");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 14) {  //Product Purchase Report:
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "17");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 15) {  // E-Commerce
            Intent intent = new Intent(MainActivity.this, EcommerceShoppingActivity.class);
            progressBar.setVisibility(View.VISIBLE);


            startActivity(intent);
            // Replaces the default activity transition with a fade for this screen only.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else if (position == 16) {  // Blood Request
            // No progress bar here because the dialog opens over this screen.
            popupBloodRequestUI();


        } else if (position == 17) {  //Ebook Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "20");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 18) {  //Transfer to Fundable
            Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
            intent.putExtra("FRGID", "02");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 20) {  //logout

            // Ends the session through AppSessionManager. finish() then drops this screen from the
            // back stack, so Back on the login screen cannot return to it.
            appSessionManager.logoutUser();
            finish();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        } else if (position == 21) {  //App Update

            // The package name is the id of the store listing to open.
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            progressBar.setVisibility(View.VISIBLE);
            try {

                // Runs inside the try, but clearPlayStoreData catches its own exceptions, so only
                // the startActivity call can trigger the fallback.
                clearPlayStoreData();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));

            } catch (android.content.ActivityNotFoundException anfe) {
                // If no app handles the market: scheme, the same listing is opened over https
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        } else if (position == 22) {  //Self-Transfer
            Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
            intent.putExtra("FRGID", "30");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 23) {  //News

            Intent intent = new Intent(MainActivity.this, ProthomAloActivity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 24) {  //Cashout Accept
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "33");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 25) { //Grade Galary
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "34");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 26) {  //Accepted Cashout
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "35");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 27) {  //Simcard Recharge
            // Both calls run in the same click handler, so the bar is visible before the new
            // screen covers this one.
            startActivity(new Intent(this, MobileTopupActivity.class));
            progressBar.setVisibility(View.VISIBLE);

        } else if (position == 28) {  //Online Banking
            startActivity(new Intent(this, OnlineBankingActivity.class));
            progressBar.setVisibility(View.VISIBLE);

        } else if (position == 29) {  //Internet Package
            startActivity(new Intent(this, MobilePakageActivity.class));
            progressBar.setVisibility(View.VISIBLE);

        } else if (position == 30) { //Sequri/Ticket
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "36");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);
        } else if (position == 31) { //post pais
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 32) { //Birth day package
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 33) { //money back on life insurance
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 34) { //ADD FUNDABLE
            // A new instance is made on each tap; replaceFragment ignores it when one of the same
            // class is already on the back stack.
            AddFundFragment addFundFragment = new AddFundFragment();

            replaceFragment(addFundFragment);
            // Shows bar and hides the grid's layout while the fragment is on screen.
            bar.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);

        } else if (position == 35) { //Metro Card recharge
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 36) { //Migration
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 37) { //Training
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 38) { //QR

            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 39) { //Prepaid Card
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 40) { //Games
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 41) { //Ritvi E-book
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 42) { //Bus Ticket
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 43) { //Air Ticket
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 44) { //Dollor Buy Sell
            // Opens directly with no progress bar, unlike most other screen launches.
            startActivity(new Intent(this, DollarBuySellActivity.class));

        } else if (position == 45) { //Travel
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 46) { //YouTube
            Intent intent = new Intent(Intent.ACTION_VIEW);
            progressBar.setVisibility(View.VISIBLE);

            // setPackage below limits resolution to the YouTube app, so the channel URI is not
            // offered to a browser.
            intent.setData(Uri.parse("https://www.youtube.com/channel/UCexampleChannel000000000"));

            intent.setPackage("com.google.android.youtube");
            startActivity(intent);

        } else if (position == 47) { //Facebook

            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            // getFacebookPageURL chooses between an app link and the web address, depending on
            // whether the app is installed and its version.
            String facebookUrl = getFacebookPageURL(this);
            facebookIntent.setData(Uri.parse(facebookUrl));
            progressBar.setVisibility(View.VISIBLE);

            startActivity(facebookIntent);

        } else if (position == 48) { //Bongo BD
            Intent intent = new Intent(MainActivity.this, BongoBdActivity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 49) { //Weather
            Intent intent = new Intent(MainActivity.this, WeatherActivity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 50) { //Quiz
            Toast.makeText(MainActivity.this, "Under Development", Toast.LENGTH_SHORT).show();

        } else if (position == 51) { //Covid-19
            Intent intent = new Intent(MainActivity.this, Covid19Activity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);

        } else if (position == 52) { // Notice Report
            Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
            intent.putExtra("FRGID", "31");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);


        } else if (position == 53) { // Blood Request Report
            Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
            intent.putExtra("FRGID", "32");
            progressBar.setVisibility(View.VISIBLE);

            startActivity(intent);
        } else if (position == 54) {
            Intent i = new Intent(this, ReligionActivity.class);
            progressBar.setVisibility(View.VISIBLE);

            startActivity(i);
        } else if (position == 55) {
            Toast.makeText(this, "Under Development", Toast.LENGTH_SHORT).show();

        }

    }

    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    /**
     * Builds a SearchRecentSuggestions bound to the given provider authority in query mode and
     * clears its stored query history. Any exception is logged and swallowed, so the update branch
     * goes on to open the store either way.
     */
    private void clearPlayStoreData() {
        try {
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "com.google.android.finsky.RecentSuggestionsProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.clearHistory();
        } catch (Exception e) {
            Log.d("err", e.getMessage());


        }
    }


    /**
     * Uses the fragment's class name as its back-stack name. popBackStackImmediate with flag 0
     * pops back to the newest entry of that name, leaves that entry on top and returns true, so no
     * new transaction is made. Only when no such entry exists does it replace the content of
     * frmLayout_home_container and record it under that name. Tapping Add Fund twice therefore
     * keeps a single entry.
     */
    private void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();
        // Runs synchronously, so its result is known before deciding whether a new transaction is
        // needed.
        boolean fragmentPop = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPop) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.frmLayout_home_container, fragment);
            ft.addToBackStack(backStateName);
            // commit schedules the transaction on the main thread rather than applying it at once.
            ft.commit();
        }

    }

    /**
     * Offers two choices. New user opens the member form directly with FRGID "01" and USERTYPE and
     * USERID both "0". Existing user opens SearchActivity for a result under request code 420, and
     * the flow continues in onActivityResult.
     */
    void chooseUSerType() {

        final AlertDialog userTypeDialog = new AlertDialog.Builder(this).create();
        View alert_layout = getLayoutInflater().inflate(R.layout.dialog_new_old_user_selection, null);
        LinearLayout newUserLayout = alert_layout.findViewById(R.id.lnr_newusers);
        LinearLayout existingUserLayout = alert_layout.findViewById(R.id.lnr_ExistingUser);

        // Built once per dialog; its extras are only added when the new-user choice is clicked.
        final Intent goMemberLoadActivity = new Intent(MainActivity.this, MemberFormLoadActivity.class);

        newUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goMemberLoadActivity.putExtra("FRGID", "01");
                goMemberLoadActivity.putExtra("USERTYPE", "0");
                goMemberLoadActivity.putExtra("USERID", "0");
                startActivity(goMemberLoadActivity);
                userTypeDialog.dismiss();
            }
        });

        existingUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goSearchActivity = new Intent(MainActivity.this, SearchActivity.class);
                goSearchActivity.putExtra("backResult", 100);
                // Request code 420 must match the check in onActivityResult, or the search result
                // is ignored.
                startActivityForResult(goSearchActivity, 420);
                // dismiss() does not fire the cancel listener, so after a choice the progress bar
                // stays up until onResume.
                userTypeDialog.dismiss();

            }
        });


        // Back or a touch outside cancels the dialog, which runs the listener below and hides the
        // bar that the tile tap showed.
        userTypeDialog.setCancelable(true);
        userTypeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                progressBar.setVisibility(View.GONE);
            }
        });
        userTypeDialog.setView(alert_layout);
        userTypeDialog.show();
    }

    /**
     * Acts only on request code 420 with RESULT_OK, opening the member form as an existing user:
     * FRGID "01", USERTYPE "1" and USERID from the returned "id" extra. A cancelled search does
     * nothing. data is read without a null check, so SearchActivity must return an intent whenever
     * it reports RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 420) {
            if (resultCode == Activity.RESULT_OK) {
                Intent memberIntent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
                memberIntent.putExtra("FRGID", "01");
                memberIntent.putExtra("USERTYPE", "1");
                memberIntent.putExtra("USERID", data.getStringExtra("id"));
                startActivity(memberIntent);

            }
        }
    }

    /**
     * Backing list for BloodRequestListAdapter. It is cleared and refilled in place, so the
     * adapter sees new data through the same reference.
     */
    private List<BloodRequstDataListModel> dataModel = new ArrayList<>();
    private BloodRequestListAdapter bloodReqAdapter;

    /**
     * On submit, reads the spinner's selected item as trimmed text, passes it to submitRequest and
     * closes the dialog. The spinner local is captured by the inner listener because it is
     * effectively final.
     */
    private void popupBloodRequestUI() {

        final AlertDialog popupBloodRequest = new AlertDialog.Builder(this).create();
        View alert_layout = getLayoutInflater().inflate(R.layout.dialog_layout_for_blood_request, null);
        Spinner bloodGroupSpnr = alert_layout.findViewById(R.id.spnr_BloodGroup);
        Button submitBloodReq = alert_layout.findViewById(R.id.btn_bloodRequest);

        submitBloodReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bloodGroup = bloodGroupSpnr.getSelectedItem().toString().trim();

                submitRequest(bloodGroup);
                popupBloodRequest.dismiss();
            }
        });


        popupBloodRequest.setCancelable(true);
        popupBloodRequest.setView(alert_layout);
        popupBloodRequest.show();
    }

    /**
     * Shows a non-cancelable indeterminate progress dialog, then sends the session's "UserName"
     * and "UserCategory" with the blood group through an asynchronous Retrofit call. Retrofit
     * delivers the callbacks on Android's main thread, so they can show toasts and dismiss the
     * dialog. Every callback path dismisses it.
     */
    private void submitRequest(String bloodGroup) {
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.loading))
                .content(getResources().getString(R.string.pleaseWait))
                .progress(true, 0)
                .cancelable(false)
                .show();

        ApiUtils.getApiService("http://crest-it.example/")
                .submitBloodRequest(appSessionManager.getUserDetails().get("UserName"),
                        appSessionManager.getUserDetails().get("UserCategory"),
                        bloodGroup)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // isSuccessful covers HTTP codes 200 to 299. The body must then contain an
                        // integer "error" and a string "error_report". Both branches show
                        // "error_report", so the server's own text tells the user whether the
                        // request worked.
                        if (response.isSuccessful()) {
                            if (response.body().get("error").getAsInt() == 0) {
                                Toast.makeText(MainActivity.this, response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // A non-2xx response: the status code is logged and a generic message
                            // is shown.
                            Log.e("BLOODREQ", response.code() + "! Error");
                            Toast.makeText(MainActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every onResponse path, so the blocking dialog closes after
                        // any server reply.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        // Called for network errors and for bodies that cannot be converted; the
                        // dialog is closed first.
                        dialog.dismiss();
                        Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        Log.d("BLOODREQ", "onFailure: " + e.getMessage());

                    }
                });

    }

    /**
     * Prepares a list dialog backed by dataModel, then fetches the user's blood requests. The
     * dialog is shown only when "error" is 0 and the list is non-empty. An empty list or any
     * failure leaves it unshown.
     */
    private void loadBloodListData() {
        final AlertDialog popupBloodListRequest = new AlertDialog.Builder(this).create();
        View alert_Recycler_layout = getLayoutInflater().inflate(R.layout.dialog_layout_blood_request_list, null);

        RecyclerView bloodRequestListRecycleView = alert_Recycler_layout.findViewById(R.id.rv_bloodRequestList);
        bloodReqAdapter = new BloodRequestListAdapter(dataModel, this);
        bloodRequestListRecycleView.setLayoutManager(new LinearLayoutManager(this));
        bloodRequestListRecycleView.setItemAnimator(new DefaultItemAnimator());
        bloodRequestListRecycleView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        bloodRequestListRecycleView.setAdapter(bloodReqAdapter);


        ApiUtils.getApiService("http://crest-it.example/")
                .bloodRequestList(appSessionManager.getUserDetails().get("UserName"),
                        appSessionManager.getUserDetails().get("UserCategory"))
                .enqueue(new Callback<BloodRequstDataModel>() {
                    @Override
                    public void onResponse(Call<BloodRequstDataModel> call, Response<BloodRequstDataModel> response) {

                        if (response.isSuccessful()) {
                            if (response.body().getError() == 0) {
                                if (response.body().getBloodList().size() > 0) {
                                    // Replaces earlier results rather than appending to them;
                                    // notifyDataSetChanged then redraws the list.
                                    dataModel.clear();
                                    dataModel.addAll(response.body().getBloodList());
                                    bloodReqAdapter.notifyDataSetChanged();
                                    // The view is attached only once data has arrived, just before
                                    // the dialog is shown.
                                    popupBloodListRequest.setCancelable(true);
                                    popupBloodListRequest.setView(alert_Recycler_layout);
                                    popupBloodListRequest.show();
                                }
                            } else {
                                // The dialog was never shown on this path, so dismissing it has no
                                // visible effect.
                                popupBloodListRequest.dismiss();
                            }

                        } else {
                            // an unsuccessful response carries no body
                            Log.d("BLOODREQLIST", "onFailure: " + response.code());
                        }


                    }

                    @Override
                    public void onFailure(Call<BloodRequstDataModel> call, Throwable e) {
                        Log.d("BLOODREQLIST", "onFailure: " + e.getMessage());
                    }
                });


    }

    /**
     * The up arrow enabled in onCreate behaves like Back; returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Public with a View parameter so a layout can bind it as an onClick handler. Opens the same
     * report as case 17 (FRGID "20"), but without the progress bar.
     */
    public void worksView(View view) {
        Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
        intent.putExtra("FRGID", "20");
        startActivity(intent);
    }

    /**
     * Same target as case 52: the report screen with FRGID "31".
     */
    public void notice(View view) {
        Intent intent = new Intent(MainActivity.this, MemberReportLoadActivity.class);
        intent.putExtra("FRGID", "31");
        startActivity(intent);
    }

    /**
     * Same target as case 53: the form screen with FRGID "32".
     */
    public void bloodReq(View view) {
        Intent intent = new Intent(MainActivity.this, MemberFormLoadActivity.class);
        intent.putExtra("FRGID", "32");
        startActivity(intent);
    }
}
