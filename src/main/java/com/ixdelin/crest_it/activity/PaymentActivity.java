/*
 * Shows a three-column grid of payment actions and routes each tap. onCreate builds a fixed list
 * of items and hands it to DashboardAdapter with this activity as the listener; the adapter
 * reports taps through onDashBoardItem with the item's number. Most numbers start another
 * activity, sometimes with an extra that says which screen to open. A value of 96 swaps
 * AddFundFragment into the layout and hides the grid. The progress bar is shown on each tap and
 * hidden again in onResume and onBackPressed, and onBackPressed also shows the grid again.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.Networks.Model.BloodRequstDataListModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.adapter.BloodRequestListAdapter;
import com.ixdelin.crest_it.adapter.DashboardAdapter;
import com.ixdelin.crest_it.fragments.members.AddFundFragment;
import com.ixdelin.crest_it.interfaces.OnDashboardClickListener;
import com.ixdelin.crest_it.model.DashboardItemModel;
import com.ixdelin.crest_it.store.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends AppCompatActivity implements OnDashboardClickListener {

    private DashboardAdapter paymentdAdapter;
    private TextView msg_count;
    private List<DashboardItemModel> dashboardItemList;
    private String dashType;
    private RecyclerView paymentRecycler;
    AppSessionManager appSessionManager;
    private BloodRequestListAdapter bloodReqAdapter;
    private List<BloodRequstDataListModel> dataModel = new ArrayList<>();
    LinearLayout paymentlayout;
    ProgressBar progressBar;

    /**
     * Hides the spinner that a tap showed before launching another activity, so it is gone when
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        progressBar = findViewById(R.id.progressbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        paymentlayout = findViewById(R.id.paymentlayout);

        appSessionManager = new AppSessionManager(this);
        String userId = appSessionManager.getUserDetails().get("userid");
        Log.d("userid", userId);
        dashType = getIntent().getStringExtra("payType");

        paymentRecycler = findViewById(R.id.paymnetRecycler);

        // The list must exist before the adapter is built, because the adapter receives this list
        // reference.
        getDashboardItemList();
        paymentdAdapter = new DashboardAdapter(this, dashboardItemList, this);
        // Three columns, so the six items fill two rows.
        paymentRecycler.setLayoutManager(new GridLayoutManager(this, 3)); // set LayoutManager to RecyclerView
        paymentRecycler.setHasFixedSize(true);
        paymentRecycler.setAdapter(paymentdAdapter);
    }

    /**
     * Each item holds an icon, a label and a number. Only the number comes back to onDashBoardItem
     * and decides where the tap goes.
     */
    private void getDashboardItemList() {
        dashboardItemList = new ArrayList<>();
        getSupportActionBar().setTitle("Paymetn Item");
        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_account_status, "Balance Inquiry", 99));
        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_fund_transfer, "Send Money", 98));
        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_withdraw, "Cashout", 97));
        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_bank, "Online Banking", 95));
        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_mobile_recharge, "Top Up", 94));

        dashboardItemList.add(new DashboardItemModel(R.drawable.ic_payment_settings, "Payment Method", 93));

    }

    @Override
    public void onDashBoardItem(int itemIndex) {
        if (itemIndex == 99) {
            Intent intent = new Intent(this, BalanceActivity.class);
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (itemIndex == 98) {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity reads "dashType" to decide which screen to show, here "sendMoney".
            intent.putExtra("dashType", "sendMoney");
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (itemIndex == 97) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("dashType", "cashout");
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (itemIndex == 96) {
            // Stays in this activity: the fragment replaces the contents of paymentlayout and the
            // grid is hidden until onBackPressed shows it again.
            AddFundFragment fragment = new AddFundFragment();
            replaceFragment(fragment);
            setTitle("Buy Shop Balance");
            progressBar.setVisibility(View.VISIBLE);
            paymentRecycler.setVisibility(View.GONE);
        } else if (itemIndex == 95) {
            Intent intent = new Intent(this, OnlineBankingActivity.class);
            startActivity(intent);
            progressBar.setVisibility(View.VISIBLE);
        } else if (itemIndex == 94) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("dashType", "topup");
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (itemIndex == 93){
            Intent intent = new Intent(this, MemberFormLoadActivity.class);
            // "FRGID" tells MemberFormLoadActivity which form to load.
            intent.putExtra("FRGID", "02");
            progressBar.setVisibility(View.VISIBLE);
            startActivity(intent);
        }
    }

    /**
     * Uses the fragment's class name as its back-stack name. If an entry with that name is already
     * on the stack, popBackStackImmediate with flag 0 pops back to it and keeps it, returns true,
     * and no new transaction runs. Otherwise the fragment replaces the layout contents and is
     * added to the back stack, so Back removes it.
     */
    private void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();

        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.paymentlayout, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    /**
     * super pops a fragment if one is on the back stack, or finishes the activity. Showing the
     * grid and hiding the spinner afterwards undoes what the 96 branch did.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        progressBar.setVisibility(View.GONE);
        paymentRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
