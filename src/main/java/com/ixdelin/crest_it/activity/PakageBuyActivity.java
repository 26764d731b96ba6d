/*
 * Lets the user buy a mobile package whose amount arrives as a string extra in the launching
 * intent. onCreate reads that amount, sets the dialing-prefix label and starts loadTopupInfo,
 * which stores the wallet balance and purchase permission in fields. Typing or picking a contact
 * fills the number field, and its watcher turns the first three digits into an operator code.
 * topUpSubmit checks the PIN and balance, getTopupRate asks the server for a rate, popupForTopup
 * shows the computed deduction, and its confirm button calls submitTopup. Each step reads fields
 * that an earlier network response filled in, so the steps must run in this order.
 */
package com.ixdelin.crest_it.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Remote.APIService;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.helpers.CheckInternetConnection;
import com.ixdelin.crest_it.model.TopupRateModel;
import com.ixdelin.crest_it.model.TopupUserInfo;
import com.ixdelin.crest_it.store.AppSessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PakageBuyActivity extends AppCompatActivity {
    /**
     * Request code for the contact picker. onActivityResult acts only on results that carry this
     * code.
     */
    private static final int PICK_CONTACT = 1;
    /**
     * type is sent as the purchase type in submitTopup. amount comes from the intent extra and is
     * compared with the wallet balance.
     */
    private int type = 1, amount=0;
    private String cNumber, country;
    private EditText mobileNumber, passwordEt;
    /**
     * operator is filled by setOperatorName and cleared when the number is too short. It is sent
     * with both the rate request and the purchase request.
     */
    private String operator, countryCode;
    private TextView phoneCode;
    private TextView mobileOperator, totalLimit, totalBalance, currencySign;
    /**
     * Stays null until loadTopupInfo gets a non-null wallet value. topUpSubmit treats null as not
     * enough balance.
     */
    private Double totalAmount;
    private TextView topupPrepaid, topupPostpaid, topupSkitto;
    AppSessionManager appSessionManager;
    /**
     * permission is filled by loadTopupInfo. submitTopup sends the purchase only when it is 0,
     * which is also the int default before any response arrives.
     */
    private int maxAmount, minAmount, permission;
    CheckInternetConnection checkInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_buy);
        appSessionManager = new AppSessionManager(this);
        checkInternetConnection = new CheckInternetConnection();
        // Fixed country code. It selects the labels in setCurrencySign and is sent with the rate
        // request and the purchase.
        country = "BD";
        countryCode = country;
        // The intent must carry "amount" as a decimal integer string. A missing or non-numeric
        // extra makes parseInt throw here, during onCreate.
        amount = Integer.parseInt(getIntent().getStringExtra("amount"));
        // Setting the status bar colour needs API 21 or later, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        Toolbar toolbar = findViewById(R.id.toolbar_TopUp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Buy Package");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        mobileNumber = findViewById(R.id.mobile_numberEt);
        mobileOperator = findViewById(R.id.mobile_operator);
        totalLimit = findViewById(R.id.totalLimit);
        totalBalance = findViewById(R.id.totalBalance);
        passwordEt = findViewById(R.id.topup_pin);
        topupPrepaid = findViewById(R.id.topupPrepaid);
        topupPostpaid = findViewById(R.id.topupPostpaid);
        topupSkitto = findViewById(R.id.topupSkitto);
        currencySign = findViewById(R.id.currencySign);
        phoneCode = findViewById(R.id.phoneCode);


        // Runs after the findViewById calls, because it writes to phoneCode and currencySign.
        setCurrencySign(country);
        // Asynchronous. Until its callback runs, totalAmount is null and a submit is refused as
        // insufficient balance.
        loadTopupInfo();


        mobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (number.length() > 2) {
                    setOperatorName(number);
                } else {
                    mobileOperator.setText("");
                    operator = "";
                }
            }
        });
    }



    /**
     * Maps a two-letter country code to a currency symbol and a dialing prefix. The "BD" branch
     * sets only the prefix, so currencySign keeps its layout text. An unknown code changes neither
     * view.
     */
    private void setCurrencySign(String country) {
        if (country.equals("MY")) {
            currencySign.setText("RM");
            phoneCode.setText("+60");
        } else if (country.equals("BD")) {
            phoneCode.setText("+88");
        } else if (country.equals("PK")) {
            currencySign.setText("Rs");
            phoneCode.setText("+92");
        } else if (country.equals("IN")) {
            currencySign.setText("Rs");
            phoneCode.setText("+91");
        } else if (country.equals("ID")) {
            currencySign.setText("Rp");
            phoneCode.setText("+62");
        } else if (country.equals("PH")) {
            currencySign.setText("₱");
            phoneCode.setText("+63");
        } else if (country.equals("NP")) {
            currencySign.setText("रू");
            phoneCode.setText("+977");
        } else if (country.equals("MM")) {
            currencySign.setText("K");
            phoneCode.setText("+95");
        }
    }


    /**
     * Looks only at the first three characters: "01812" becomes "018", and a three-character input
     * is used as it is. Each known prefix sets the label and the operator code string sent to the
     * server. An unknown prefix leaves the previous label and code unchanged.
     */
    private void setOperatorName(String code) {

        if (code.length() > 3) {
            code = code.substring(0, Math.min(code.length(), 3));
        }
        if (code.equals("015")) {
            mobileOperator.setText("TeleTalk");
            operator = "5";
        } else if (code.equals("017") || code.equals("013")) {
            mobileOperator.setText("Grameenphone");
            operator = "1";
        } else if (code.equals("019") || code.equals("014")) {
            mobileOperator.setText("Banglalink");
            operator = "3";
        } else if (code.equals("018")) {
            mobileOperator.setText("Robi");
            operator = "2";
        } else if (code.equals("016")) {
            mobileOperator.setText("Airtel");
            operator = "4";
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // Cursor over the single contact row selected in the picker.
                    Cursor c =  managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {

                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as a string, and "1" means the contact has at
                        // least one phone row.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Selects the phone rows whose CONTACT_ID equals the picked contact's
                            // id. Only the first row is used.
                            Cursor phones = getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            phones.moveToFirst();
                            cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Keeps only digits, then keeps the last 11. For example, "+880
                            // 1712-345678" gives "8801712345678" (13 digits), which becomes
                            // "01712345678".
                            cNumber = cNumber.replaceAll("\\D+","");
                            if(cNumber.length()>11){
                                cNumber = cNumber.substring(cNumber.length() - 11);
                            }
                            // Setting the text fires the TextWatcher, which derives the operator
                            // code from the new number.
                            mobileNumber.setText(cNumber);
                            phones.close();
                        }
                        String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    }
                }
                break;
        }
    }

    /**
     * Takes a View so that it can serve as a click handler. The picker's result comes back to
     * onActivityResult under PICK_CONTACT.
     */
    public void getMobileNumber(View view) {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return false;
    }


    /**
     * Shows a progress dialog the user cannot cancel. Both callbacks dismiss it, on success and on
     * failure.
     */
    private void loadTopupInfo() {
        final MaterialDialog progress = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.loading))
                .content(getResources().getString(R.string.pleaseWait)).progress(true, 0).cancelable(false).show();
        APIService mAPIService = ApiUtils.getApiService("https://api.example/");
        Log.d("useraid", appSessionManager.getUserDetails().get("userid"));
        mAPIService.getTopupInfo(appSessionManager.getUserDetails().get("userid"), String.valueOf(2)).enqueue(new Callback<TopupUserInfo>() {
            @Override
            public void onResponse(Call<TopupUserInfo> call, Response<TopupUserInfo> response) {
                if (response.isSuccessful()) {
                    // An error value of 0 marks success. Any other value shows the server's error
                    // report instead.
                    if (response.body().getError() == 0) {
                        // Guarding against null keeps totalAmount null when there is no wallet
                        // value, so topUpSubmit refuses the purchase.
                        if (response.body().getWallet() != null) {
                            totalAmount = response.body().getWallet();
                        }
                        totalLimit.setText("(Your current balance: " + response.body().getWallet() + ")");
                        // These values are kept for later steps. submitTopup reads permission.
                        maxAmount = response.body().getMaximum();
                        minAmount = response.body().getMinimum();
                        permission = response.body().getPermission();
                    } else {
                        Toast.makeText(PakageBuyActivity.this, "" + response.body().getErrorReport(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.e("FCM_SERVICE", response.code() + ". token send fail");
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<TopupUserInfo> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(PakageBuyActivity.this, "Something went wrong2!", Toast.LENGTH_SHORT).show();
                Log.e("FCM_SERVICE ", t.getMessage());
            }
        });
    }

    /**
     * Checks run in this order: an empty PIN marks the field; a type of 0 shows a toast; a missing
     * balance or an amount above it shows a toast; otherwise the rate request starts. For example,
     * amount 50 with wallet 40.0 is refused. The mobile number itself is not checked here.
     */
    public void topUpSubmit(View view) {
        String mobileNum = mobileNumber.getText().toString();
        String passwrd = passwordEt.getText().toString();
        if (TextUtils.isEmpty(passwrd)) {
            passwordEt.setError("Invalid Password");
            return;
        } else if (type == 0) {
            Toast.makeText(this, "Select type of operator!", Toast.LENGTH_SHORT).show();
        } else if (totalAmount == null || amount > totalAmount) {
            Toast.makeText(this, "You have not enough balance!", Toast.LENGTH_SHORT).show();
        } else {
            // get rate , topup popup
            getTopupRate(amount, mobileNum, passwrd);
        }

    }

    /**
     * Does nothing when there is no connection. Otherwise it requests a rate for this user,
     * country, operator and amount.
     */
    private void getTopupRate(int amount, String mobileNum, String passwrd) {
        if (checkInternetConnection.isInternetAvailable(this)) {
            final MaterialDialog progress = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.loading))
                    .content(getResources().getString(R.string.pleaseWait)).progress(true, 0).cancelable(false).show();
            APIService mAPIService = ApiUtils.getApiService("https://api.example/");
            mAPIService.getLoadRate(appSessionManager.getUserDetails().get("userid"),
                    country, operator, String.valueOf(amount)).enqueue(new Callback<TopupRateModel>() {
                @Override
                public void onResponse(Call<TopupRateModel> call, Response<TopupRateModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getError() == 0) {
                            double commission = response.body().getCommission();
                            double rate = Double.parseDouble(response.body().getRate());
                            // Deduction equals the amount divided by the rate, minus the
                            // commission. For example, amount 100, rate "1.25" and commission 2
                            // give 100 / 1.25 − 2 = 78.0.
                            double deductAmount = amount / rate - commission;
                            popupForTopup(deductAmount, commission, mobileNum, passwrd, amount);
                        } else {
                            Toast.makeText(PakageBuyActivity.this, "Error! " + response.body().getErrorReport(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.e("WON_TRANSFER", "Error :" + response.code());
                        Toast.makeText(PakageBuyActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                }

                @Override
                public void onFailure(Call<TopupRateModel> call, Throwable t) {
                    progress.dismiss();
                    Log.d("flaxiload", "onFailure: " + t.getMessage());
                    Toast.makeText(PakageBuyActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows the deduction and the commission for confirmation. Only the confirm button goes on to
     * submitTopup, and it passes the original integer amount as a string, not the computed
     * deduction.
     */
    private void popupForTopup(double deductAmount, double commison, String mobileNum, String passwrd, int amount) {
        final AlertDialog popupTopup = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.popup_layout_topup, null);
        TextView rateTxt = dialogLayout.findViewById(R.id.rateTxt);
        Button cancelBtn = dialogLayout.findViewById(R.id.cancelTopup);
        Button topupBtn = dialogLayout.findViewById(R.id.cofirmTopup);
        rateTxt.setText(deductAmount + " \u09F3 will deduct from your account with " + commison + " \u09F3 commission!");
        topupBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitTopup(mobileNum, passwrd, String.valueOf(amount));
                popupTopup.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupTopup.dismiss();
            }
        });
        popupTopup.setCancelable(true);
        popupTopup.setView(dialogLayout);
        popupTopup.show();
        // The window exists only once the dialog has been created and shown, so its background is
        // set after show().
        popupTopup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Does nothing when there is no connection. When permission is not 0, it refuses with a toast.
     * Otherwise it sends the user id, PIN, number, amount, type, operator code, the fixed "1" and
     * the country code.
     */
    private void submitTopup(String mobiles, String pass, String amount) {
        if (checkInternetConnection.isInternetAvailable(this)) {
            if (permission == 0) {
                final MaterialDialog progress = new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.loading))
                        .content(getResources().getString(R.string.pleaseWait)).progress(true, 0).cancelable(false).show();
                APIService mAPIService = ApiUtils.getApiService("https://api.example/");
                mAPIService.submitFlaxiload(appSessionManager.getUserDetails().get("userid"),
                        pass, mobiles, amount, type+"", operator, "1", countryCode).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The reply is read as raw JSON: "error" set to 0 means success, and
                            // "error_report" holds the message in both cases.
                            if (response.body().get("error").getAsInt() == 0) {
                                Toast.makeText(PakageBuyActivity.this, response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();
                                // On success it opens MobilePakageActivity and finishes this one,
                                // so Back does not return to the filled-in form.
                                startActivity(new Intent(PakageBuyActivity.this, MobilePakageActivity.class));
                                finish();
                            } else {
                                Toast.makeText(PakageBuyActivity.this, "Error! " + response.body().get("error_report").getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.e("WON_TRANSFER", "Error :" + response.code());
                            Toast.makeText(PakageBuyActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                        }
                        progress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progress.dismiss();
                        Log.d("flaxiload", "onFailure: " + t.getMessage());
                        Toast.makeText(PakageBuyActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            else{
                Toast.makeText(this, "You have not permission to recharge!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
