/*
 * Runs the main dashboard: each tile either swaps a fragment into the home container or starts
 * another activity with extras that select what that activity shows. Fragment tiles hide the tile
 * grid (layout) and show the bar, and onBackPressed puts both back. Every onResume fires two
 * asynchronous requests: a maintenance and block check that can redirect to
 * UnderDevelopmentActivity and finish this screen, and a special notice that pops up a dialog.
 * Registration goes through a new-or-existing dialog, and the existing path returns through
 * onActivityResult with request code 420. The session manager's user details map supplies the
 * names, ids and base URL that all of these read.
 */
package com.ixdelin.crest_it.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.SpecialNoticeModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.fragments.HomeFragment;
import com.ixdelin.crest_it.fragments.NoticeFragment;
import com.ixdelin.crest_it.fragments.ProfileFragment;
import com.ixdelin.crest_it.fragments.SalesReportFragment;
import com.ixdelin.crest_it.fragments.messages.MessageFragment;
import com.ixdelin.crest_it.store.AppSessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {
    /**
     * layout is the tile grid hidden whenever a fragment is shown, and bar is shown in its place;
     * onBackPressed reverses both.
     */
    LinearLayout linearLayouthome, linearLayoutregister, linearLayoutpayment, linearLayoutsalesareport, linearLayoutecommerce,
            linearLayoutothers, linearLayouthotline, linearLayoutmessage, layout, bar;
    /**
     * progresslayout is made visible by most tiles just before they navigate, and is hidden again
     * in onResume and onBackPressed.
     */
    LinearLayout linearLayoutcompany, linearLayoutuseprofile, linearLayoutnotice, linearLayoutnotification, linearLayoutlogout, progresslayout;
    TextView username, userid;
    /**
     * Only stopped at logout, and only for users whose category is "member".
     */
    NavigationActivity.GeoService geoService;
    String title;
    AppSessionManager appSessionManager;

    /**
     * Runs on first start and again every time the user returns from a launched activity, so both
     * server checks repeat on each return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getMaintananceStatus();

        getSpecialNoticeStatus();

        // The two requests above are asynchronous, so the overlay is hidden at once rather than
        // after their responses arrive.
        progresslayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        progresslayout = findViewById(R.id.progress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("title");

        username = findViewById(R.id.home_username);
        userid = findViewById(R.id.home_userid);
        linearLayouthome = findViewById(R.id.lnr_home);
        linearLayoutregister = findViewById(R.id.lnr_register);
        linearLayoutpayment = findViewById(R.id.lnr_payment);
        linearLayoutsalesareport = findViewById(R.id.lnr_sales_report);
        linearLayoutecommerce = findViewById(R.id.lnr_ecommerce);
        linearLayoutothers = findViewById(R.id.lnr_others);
        linearLayouthotline = findViewById(R.id.lnr_hotline);
        linearLayoutmessage = findViewById(R.id.lnr_message);
        layout = findViewById(R.id.lnr_linearlayout);
        bar = findViewById(R.id.bar);
        linearLayoutuseprofile = findViewById(R.id.lnr_User_profile);
        linearLayoutnotice = findViewById(R.id.lnr_notice);
        linearLayoutnotification = findViewById(R.id.lnr_notification);
        linearLayoutlogout = findViewById(R.id.lnr_logout);
        appSessionManager = new AppSessionManager(HomeActivity.this);
        geoService = new NavigationActivity.GeoService();

        // The display name and user id come from the stored session map under the keys
        // "userFullName" and "UserName".
        username.setText(appSessionManager.getUserDetails().get("userFullName"));
        String id = appSessionManager.getUserDetails().get("UserName");
        userid.setText("USER ID: " + id);
        // Fragment tiles follow one pattern: replace or pop to the fragment, set title, then show
        // the progress overlay, hide the grid and show the bar.
        linearLayoutuseprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new ProfileFragment());
                title = "Profile";
                progresslayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

            }
        });

        linearLayoutnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new NoticeFragment());
                title = "Notice";
                progresslayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

            }
        });

        linearLayoutnotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotline tile opens this same activity with FRGID "17"; the FRGID extra is
                // the only difference between the two intents.
                Intent intent = new Intent(HomeActivity.this, MemberReportLoadActivity.class);
                intent.putExtra("FRGID", "37");
                progresslayout.setVisibility(View.VISIBLE);
                startActivity(intent);
            }
        });

        linearLayouthome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new HomeFragment());
                title = "Acme Solutions";
                progresslayout.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

            }
        });
        linearLayoutregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a choice dialog instead of navigating directly; see chooseUSerType.
                chooseUSerType();
            }
        });

        linearLayoutpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType "other" is the only extra this tile passes to PaymentActivity.
                Intent intent = new Intent(HomeActivity.this, PaymentActivity.class);
                intent.putExtra("payType", "other");
                progresslayout.setVisibility(View.VISIBLE);
                startActivity(intent);
            }
        });

        linearLayoutsalesareport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(new SalesReportFragment());

                title = "Sales Report";
                layout.setVisibility(View.GONE);
                progresslayout.setVisibility(View.VISIBLE);
                bar.setVisibility(View.VISIBLE);
            }
        });

        linearLayoutecommerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, EcommerceShoppingActivity.class);
                progresslayout.setVisibility(View.VISIBLE);
                startActivity(intent);
            }
        });

        linearLayoutothers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started with dashType "other".
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                intent.putExtra("dashType", "other");
                progresslayout.setVisibility(View.VISIBLE);
                startActivity(intent);

            }
        });

        linearLayouthotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, MemberReportLoadActivity.class);
                intent.putExtra("FRGID", "17");
                progresslayout.setVisibility(View.VISIBLE);
                startActivity(intent);
            }
        });

        linearLayoutmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progresslayout.setVisibility(View.VISIBLE);
                replaceFragment(new MessageFragment());
                title = "Message";
                layout.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

            }
        });

        linearLayoutlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session's UserCategory decides whether the background geo service must be
                // stopped before logging out.
                String usertype = appSessionManager.getUserDetails().get("UserCategory");

                if (usertype.equals("member")) {
                    geoService.stopService();
                }
                // The session is cleared before LoginActivity starts, so the login screen sees no
                // logged-in user.
                appSessionManager.logoutUser();
                finish();
                Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen
                // cannot return to this dashboard.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(i);
                progresslayout.setVisibility(View.VISIBLE);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);

            }
        });

    }

    /**
     * The fragment's class name is used as its back-stack tag. popBackStackImmediate(name, 0) pops
     * back to an existing entry with that tag and keeps that entry; only when none exists is the
     * passed instance put into the container and recorded. Example: opening Profile, then Notice,
     * then Profile again pops Notice off, so the passed ProfileFragment instance goes unused.
     */
    private void replaceFragment(Fragment fragment) {
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) {

            FragmentTransaction ft = manager.beginTransaction();

            ft.replace(R.id.frmLayout_home_container, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }

    }

    /**
     * Shows a cancelable dialog with two choices. A new user goes straight to
     * MemberFormLoadActivity with USERTYPE "0" and USERID "0". An existing user is first picked in
     * SearchActivity, and onActivityResult finishes that path.
     */
    void chooseUSerType() {
        AlertDialog userTypeDialog = new AlertDialog.Builder(HomeActivity.this).create();
        View v = getLayoutInflater().inflate(R.layout.dialog_new_old_user_selection, null);

        LinearLayout newUserLayout = v.findViewById(R.id.lnr_newusers);
        LinearLayout existingUserLayout = v.findViewById(R.id.lnr_ExistingUser);

        Intent goMemberLoadActivity = new Intent(HomeActivity.this,
                MemberFormLoadActivity.class);

        newUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMemberLoadActivity.putExtra("FRGID", "01");
                goMemberLoadActivity.putExtra("USERTYPE", "0");
                goMemberLoadActivity.putExtra("USERID", "0");
                startActivity(goMemberLoadActivity);
                userTypeDialog.dismiss();
            }
        });

        existingUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("backResult", 100);
                // Request code 420 is what onActivityResult matches to continue the existing-user
                // path.
                startActivityForResult(intent, 420);
                userTypeDialog.dismiss();
            }
        });

        userTypeDialog.setCancelable(true);
        userTypeDialog.setView(v);
        userTypeDialog.show();
    }

    /**
     * super pops one back-stack entry, or finishes the activity if the stack is empty. The grid
     * and bar are then reset whatever remains on the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        layout.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
        progresslayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 420: an existing user was picked in SearchActivity
        if (requestCode == 420 && resultCode == RESULT_OK) {
            // Differs from the new-user intent only in USERTYPE "1" and a USERID taken from the
            // "id" extra that SearchActivity returned.
            Intent goMemberLoadActivity = new Intent(HomeActivity.this, MemberFormLoadActivity.class);
            goMemberLoadActivity.putExtra("FRGID", "01");
            goMemberLoadActivity.putExtra("USERTYPE", "1");
            goMemberLoadActivity.putExtra("USERID", data.getStringExtra("id"));
            startActivity(goMemberLoadActivity);
        }
    }

    /*
     * we are checking server's status and whether the user is blocked
     * if mentenance mode is ON or the user is blocked, app will be redirected to under dev activity
     * */
    public void getMaintananceStatus() {
        // Uses a fixed base URL, while getSpecialNoticeStatus takes its base URL from the
        // session's "baseURL".
        ApiUtils.getApiService("http://portal.example/")
                .getMaintenanceStatus(appSessionManager.getUserDetails().get("userid"))
                .enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // An "error" of 0 means the flags are present; any other value shows the
                    // server's error_report text as a toast.
                    if (response.body().get("error").getAsInt() == 0) {
                        String mentenanceMode = response.body().get("server_status").getAsString();
                        String isBlocked = response.body().get("user_block").getAsString();

                        // Maintenance is checked before blocking. If both flags are "1", the extra
                        // sent is userBlock "0", so the user is not told they are blocked.
                        if (mentenanceMode.equals("1")) {
                            Intent intent = new Intent(HomeActivity.this, UnderDevelopmentActivity.class);
                            intent.putExtra("userBlock", "0");
                            startActivity(intent);    //0 for usual circumstances
                            // Finishing removes the dashboard from the stack, so back from
                            // UnderDevelopmentActivity does not return here.
                            finish();
                        } else if (isBlocked.equals("1")) {

                            Intent intent = new Intent(HomeActivity.this, UnderDevelopmentActivity.class);
                            intent.putExtra("userBlock", "1");
                            startActivity(intent);    //1 if user is blocked
                            finish();
                        }

                    } else {
                        Toast.makeText(HomeActivity.this, response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Non-2xx responses are only logged; the user sees nothing and stays on the
                    // dashboard.
                    Log.e("Maintenance_LOG", response.code() + "! Error");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("Maintenance_LOG", "onFailure: " + t.getMessage());
            }
        });
    }

    /*
     * we are getting special notice configuration,
     * if notice fetched from server -> should be displayed
     * */
    public void getSpecialNoticeStatus() {
        // The base URL is read from the stored session, unlike the fixed URL used for the
        // maintenance check.
        ApiUtils.getApiService(appSessionManager.getUserDetails().get("baseURL"))
                .getSpecialNotice(appSessionManager.getUserDetails().get("userid"))
                .enqueue(new Callback<SpecialNoticeModel>() {
            @Override
            public void onResponse(Call<SpecialNoticeModel> call, Response<SpecialNoticeModel> response) {
                // Unsuccessful HTTP responses are ignored without any log or message.
                if (response.isSuccessful()) {
                    if (response.body().getError() == 0) {
                        // An error of 0 always shows the dialog. Since this runs from onResume,
                        // the notice appears again on every return to the dashboard.
                        popupSpecialNotice(response.body().getNoticeTitle(), response.body().getNoticeDetail());

                    } else {
                        Log.d("SPECIALnotice_LOG", "onFailure: " + response.body().getErrorReport());
                    }
                }
            }

            @Override
            public void onFailure(Call<SpecialNoticeModel> call, Throwable t) {
                Log.d("SPECIALnotice_LOG", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Builds the notice dialog from a custom layout; its OK text view is the only way to close it.
     */
    public void popupSpecialNotice(String title, String details){
        AlertDialog noticeDialog = new AlertDialog.Builder(HomeActivity.this).create();
        View noticeView = getLayoutInflater().inflate(R.layout.popup_special_notice, null);

        TextView special_notice_title = noticeView.findViewById(R.id.tv_popupSpecialNotice_Title);
        TextView special_notice_details = noticeView.findViewById(R.id.tv_popupSpecialNotice_Details);
        TextView special_notice_ok = noticeView.findViewById(R.id.tv_popupSpecialNotice_OK);

        special_notice_title.setText(title);
        special_notice_details.setText(details);

        special_notice_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });

        // Not cancelable, so back or an outside tap cannot dismiss it; only the OK handler above
        // does.
        noticeDialog.setCancelable(false);
        noticeDialog.setView(noticeView);
        noticeDialog.show();
    }
}
