/*
 * Shows a scrolling income report for the title passed in the launching intent, fetched ten
 * entries at a time. onCreate sets up the toolbar, then initializedFields binds the adapter to a
 * shared list and requests the first page at offset 0. Each bottom-reached event from the adapter
 * adds 10 to loadMore and asks for the next page. Every request checks connectivity first, blocks
 * the screen with a progress dialog until a callback arrives, and appends the results to the same
 * list. parseDataShop follows the same flow against the getIncomeDetails2 endpoint.
 */
package com.ixdelin.crest_it.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixdelin.crest_it.CallBack.OnBottomReachedListener;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.adapter.IncomeReportAdapter;
import com.ixdelin.crest_it.helpers.CheckInternetConnection;
import com.ixdelin.crest_it.model.IncomeDetailsListModel;
import com.ixdelin.crest_it.model.IncomeDetailsModel;
import com.ixdelin.crest_it.store.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeDetailsActivity extends AppCompatActivity {

    private RecyclerView reportRecycler;
    private IncomeReportAdapter incomeReportAdapter;
    /**
     * The adapter holds this same list, so pages are added here and then announced with
     * notifyDataSetChanged; it is never cleared, so entries only accumulate.
     */
    private List<IncomeDetailsListModel> incomeDetailsList = new ArrayList<>();
    /**
     * Offset of the most recently requested page: 0, then 10, 20 and so on.
     */
    private int loadMore = 0;

    private String title, type;
    CheckInternetConnection checkInternetConnection;
    AppSessionManager appSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_details);

        reportRecycler = findViewById(R.id.reportRecycler);
        appSessionManager = new AppSessionManager(this);
        checkInternetConnection = new CheckInternetConnection();

        // title is both the toolbar title and the report name sent to the server.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        // Colours the status bar only on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Toolbar toolbar = findViewById(R.id.toolbar_incomeDetails);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle(title);
        initializedFields();


    }

    private void initializedFields() {
        incomeReportAdapter = new IncomeReportAdapter(incomeDetailsList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);


        reportRecycler.setAdapter(incomeReportAdapter);
        reportRecycler.setLayoutManager(layoutManager);

        parseData(0);   // 0 means first time loading. every time it will increase 10

        /*	when the list is scrolled to the bottom, increase loadMore
         *	and load the next 10 items */
        incomeReportAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                // The offset moves on before the response is known. Example: after the first page,
                // the first bottom event sets loadMore to 10 and requests "10,10", and the next
                // requests "20,10".
                loadMore = loadMore + 10;
                parseData(loadMore);
            }
        });
    }

    /**
     * Loads one page of up to ten entries starting at offset. Offline, it only shows a toast and
     * sends no request, although the caller may already have advanced loadMore.
     */
    private void parseData(int offset) {

        if (checkInternetConnection.isInternetAvailable(this)) {
            // The dialog is not cancelable, so input is blocked until one of the callbacks below
            // dismisses it.
            MaterialDialog materialDialog = new MaterialDialog.Builder(IncomeDetailsActivity.this).
                    title(getResources().getString(R.string.loading))
                    .content(getResources().getString(R.string.pleaseWait))
                    .progress(true, 0)
                    .cancelable(false).show();

            ApiUtils.getApiService("http://portal.example/")
                    .getIncomeDetails(appSessionManager.getUserDetails().get("userid"), title, offset + ",10")
                    .enqueue(new Callback<IncomeDetailsModel>() {
                @Override
                public void onResponse(Call<IncomeDetailsModel> call, Response<IncomeDetailsModel> response) {
                    if (response.isSuccessful()) {
                        // A non-zero error is treated as the end of the data, so nothing is
                        // appended and the list stays as it was.
                        if (response.body().getError() == 0) {
                            // Results are appended, not replaced, so earlier pages stay visible
                            // above the new ones.
                            incomeDetailsList.addAll(response.body().getGenInfo());
                            incomeReportAdapter.notifyDataSetChanged();
                        } else {
                            //server returns an error when no more data is available
                            Toast.makeText(IncomeDetailsActivity.this, "Reached the limit!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("PURCHASE_LIST", "Error :" + response.code());
                        Toast.makeText(IncomeDetailsActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed after both the success and error branches, so the dialog closes
                    // for every HTTP response.
                    materialDialog.dismiss();
                }

                @Override
                public void onFailure(Call<IncomeDetailsModel> call, Throwable t) {
                    materialDialog.dismiss();
                    Log.d("PURCHASE_LIST", "onFailure: " + t.getMessage());
                    Toast.makeText(IncomeDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IncomeDetailsActivity.this, "(*_*) Internet connection problem!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same connectivity check, dialog, paging string and append-to-list handling as parseData, but
     * it calls getIncomeDetails2 and fills the same list and adapter.
     */
    private void parseDataShop(int offset) {

        if (checkInternetConnection.isInternetAvailable(this)) {
            MaterialDialog materialDialog = new MaterialDialog.Builder(IncomeDetailsActivity.this).
                    title(getResources().getString(R.string.loading))
                    .content(getResources().getString(R.string.pleaseWait))
                    .progress(true, 0)
                    .cancelable(false).show();

            ApiUtils.getApiService("http://portal.example/")
                    .getIncomeDetails2(appSessionManager.getUserDetails().get("userid"), title, offset + ",10")
                    .enqueue(new Callback<IncomeDetailsModel>() {
                @Override
                public void onResponse(Call<IncomeDetailsModel> call, Response<IncomeDetailsModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getError() == 0) {
                            incomeDetailsList.addAll(response.body().getGenInfo());
                            incomeReportAdapter.notifyDataSetChanged();
                        } else {
                            //server returns an error when no more data is available
                            Toast.makeText(IncomeDetailsActivity.this, "Reached the limit!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("PURCHASE_LIST", "Error :" + response.code());
                        Toast.makeText(IncomeDetailsActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                    materialDialog.dismiss();
                }

                @Override
                public void onFailure(Call<IncomeDetailsModel> call, Throwable t) {
                    materialDialog.dismiss();
                    Log.d("PURCHASE_LIST", "onFailure: " + t.getMessage());
                    Toast.makeText(IncomeDetailsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(IncomeDetailsActivity.this, "(*_*) Internet connection problem!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button and returns true to mark the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
