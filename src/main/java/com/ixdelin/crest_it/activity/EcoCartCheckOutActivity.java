/*
 * Shows the stored shopping cart, collects customer and payment details, and submits the order.
 * Cart rows come from BridgeDatabaseAdapter into ecoCartList, which the RecyclerView adapter
 * shares, so every reload clears and refills that same list. Payment methods come back through
 * PaymentMethodPresenter and fill the spinner. Confirming first sends the customer info through
 * EcoCustomerInfoPresenter. Its reply then triggers one EcoOrderPresenter request per cart row,
 * all under one order id, and onEcoOrderData tallies the replies before reporting success or
 * failure.
 */
package com.ixdelin.crest_it.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingCustomerInfoModel;
import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;
import com.ixdelin.crest_it.Networks.Model.PaymentMethodModelListModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.adapter.BridgeDatabaseAdapter;
import com.ixdelin.crest_it.adapter.EcoCartProductAdapter;
import com.ixdelin.crest_it.interfaces.OnEcoCartItemClickListener;
import com.ixdelin.crest_it.interfaces.OnEcoCustomerInfoView;
import com.ixdelin.crest_it.interfaces.OnEcoOrderView;
import com.ixdelin.crest_it.interfaces.OnPaymentMethodModelListView;
import com.ixdelin.crest_it.presenters.EcoCustomerInfoPresenter;
import com.ixdelin.crest_it.presenters.EcoOrderPresenter;
import com.ixdelin.crest_it.presenters.PaymentMethodPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcoCartCheckOutActivity extends AppCompatActivity implements OnEcoCartItemClickListener, OnEcoCustomerInfoView, OnEcoOrderView, OnPaymentMethodModelListView {

    private RecyclerView ecoCartRecyclerview;
    /**
     * The same instance is handed to EcoCartProductAdapter in onCreate. Code that reloads the cart
     * must clear it and addAll into it rather than assign a new list, or the adapter keeps showing
     * the old rows.
     */
    private ArrayList<EcoCartListModel> ecoCartList;
    private EcoCartProductAdapter ecoCartProductAdapter;
    private BridgeDatabaseAdapter dbAdapter;
    private TextView ecoCartTotalPrice,ecoCustomerPaymentNumber;
    private Spinner ecoPaymentSpinner;
    /**
     * Index 0 is the "Select Option" placeholder, so spinner entry i, for i of at least 1,
     * corresponds to model i-1 in the payment method response.
     */
    private ArrayList<String> paymentMethodList;
    private EditText ecoCustomerName, ecoCustomerMobile, ecoCustomerAddress, ecoCustomerUserName, ecoCustomerTransactionId;
    private LinearLayout ecoPaymentMathodLayout, ecoTransactionIdLayout;
    private ConstraintLayout contextView;
    /**
     * Indeterminate, non-cancelable progress dialog. It is shown and dismissed by both the
     * customer-info and the order loading callbacks.
     */
    private MaterialDialog dialog;
    private ImageView ecoPamentMethodLogo;
    //Order Process
    private PaymentMethodPresenter paymentMethodPresenter;
    private EcoCustomerInfoPresenter ecoCustomerInfoPresenter;
    private EcoOrderPresenter ecoOrderPresenter;
    private ScrollView scrollView;
    /**
     * unique_id is built once per screen from the device id followed by the creation time in
     * milliseconds. It is sent as the id of the customer-info call and of every order row, which
     * ties them together.
     */
    private String deviceId, unique_id;
    /**
     * Both are reset in onEcoCustomerInfoReqData before any order request goes out. onEcoOrderData
     * counts replies into the first and ORs failures into the second.
     */
    private int orderSuccessCount = 0;
    private boolean orderFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eco_cart_check_out);
        bindView();

        dbAdapter = new BridgeDatabaseAdapter(this);
        // Loaded before the adapter is built at the end of onCreate, which receives this list.
        ecoCartList = dbAdapter.getAllEcoCartProduct();
        ecoCustomerInfoPresenter = new EcoCustomerInfoPresenter(this);
        ecoOrderPresenter = new EcoOrderPresenter(this);

        //StatusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Toolbar toolbar = findViewById(R.id.toolbar_ecoCart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Checkout Cart");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The list sits inside a ScrollView, so the RecyclerView leaves scrolling to the outer
        // view.
        ecoCartRecyclerview.setNestedScrollingEnabled(false);

        //prevent 1st focus of edittext
        scrollView.setFocusableInTouchMode(true);
        // Because the ScrollView takes focus ahead of its children, no EditText receives focus and
        // opens the keyboard when the screen appears.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.loading))
                .content(getResources().getString(R.string.pleaseWait))
                .progress(true, 0)
                .cancelable(false)
                .build();

        //id & orderId
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        unique_id = deviceId + System.currentTimeMillis();

        paymentMethodPresenter = new PaymentMethodPresenter(this);
        // The spinner has no entries until onPaymentMethodResponseData is called back.
        paymentMethodPresenter.paymentMethodDataResponse("1");

        // This activity is passed as the item listener, so quantity changes, removals and the
        // total price come back through the callbacks below.
        ecoCartProductAdapter = new EcoCartProductAdapter(this, ecoCartList, this);
        ecoCartRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        ecoCartRecyclerview.setAdapter(ecoCartProductAdapter);
    }

    private void bindView() {
        ecoCartRecyclerview = findViewById(R.id.eco_cart_recycler);
        ecoCartTotalPrice = findViewById(R.id.eco_cart_total_price);
        ecoPaymentSpinner = findViewById(R.id.payment_spinner);
        ecoCustomerName = findViewById(R.id.eco_customer_name);
        ecoCustomerMobile = findViewById(R.id.eco_customer_mobile);
        ecoCustomerAddress = findViewById(R.id.eco_customer_address);
        ecoCustomerUserName = findViewById(R.id.eco_user_name);
        ecoCustomerTransactionId = findViewById(R.id.eco_transaction_id);
        ecoPaymentMathodLayout = findViewById(R.id.payment_number_layout);
        ecoTransactionIdLayout = findViewById(R.id.transaction_id_layout);
        ecoPamentMethodLogo = findViewById(R.id.eco_payment_logo);
        ecoCustomerPaymentNumber = findViewById(R.id.eco_payment_number);
        contextView = findViewById(R.id.eco_check_out_contextView);
        scrollView = findViewById(R.id.eco_cart_scrollview);
    }

    @Override
    public void setTotalPrice(String totalPrice) {
        // Shows the string exactly as supplied; no formatting is applied here.
        ecoCartTotalPrice.setText(totalPrice);
    }

    @Override
    public void removeSingleEcoCart(int position) {
        // Deletes through the database, then reloads the whole list from it rather than removing
        // one entry, so the shown rows mirror the stored cart.
        dbAdapter.removeSingleEcoCart(position);
        ecoCartList.clear();
        ecoCartList.addAll(dbAdapter.getAllEcoCartProduct());
        ecoCartProductAdapter.notifyDataSetChanged();

    }

    @Override
    public void onEcoCustomerInfoReqData(ECOShoppingCustomerInfoModel ecoShoppingCustomerInfoModel) {
        // The cart is re-read here so the per-row requests and the reply count in onEcoOrderData
        // work from the same list size.
        ecoCartList.clear();
        ecoCartList.addAll(dbAdapter.getAllEcoCartProduct());
        orderSuccessCount = 0;
        orderFailed = false;
        for (int i = 0; i < ecoCartList.size(); i++){
            // Sends one request per cart row with the shared unique_id, the row's product id,
            // quantity, point, size, color, special and regular price, the device id and the user
            // id returned by the customer-info call. With three rows, three requests go out, and
            // onEcoOrderData must be called three times before it reports.
            ecoOrderPresenter.ecoOrderDataResponse(unique_id, ecoCartList.get(i).getEcoCartProductId(), ecoCartList.get(i).getQuantity(), ecoCartList.get(i).getPoint(),
                    ecoCartList.get(i).getSize(), ecoCartList.get(i).getColor(), ecoCartList.get(i).getSpecialPrice(), ecoCartList.get(i).getEcoCartProductPrice(), deviceId,
                    ecoShoppingCustomerInfoModel.getUserid(), "50");
        }
    }

    @Override
    public void onEcoCustomerInfoStartLoading() {
        dialog.show();
    }

    @Override
    public void onEcoCustomerInfoStopLoading() {
        dialog.dismiss();
    }

    @Override
    public void onEcoCustomerInfoShowMessage(String message) {
        showSnackBar(message);
    }

    /**
     * Click handler taking a View. It only starts the customer-info request; the order rows are
     * sent later from onEcoCustomerInfoReqData.
     */
    public void ecoOrderConfirm(View view) {
        String custoName = ecoCustomerName.getText().toString();
        String custoMobile = ecoCustomerMobile.getText().toString();
        String custoAddress = ecoCustomerAddress.getText().toString();
        String custoUserName = ecoCustomerUserName.getText().toString();
        String custoTransId = ecoCustomerTransactionId.getText().toString();
        // An empty transaction id is sent as "0", which is the normal case for methods whose
        // transaction field is hidden.
        if (TextUtils.isEmpty(custoTransId))
            custoTransId = "0";

        // Name, mobile, address and a payment method other than the placeholder are required. User
        // name is optional. The spinner's current text is sent as the payment method.
        if (!TextUtils.isEmpty(custoName) && !TextUtils.isEmpty(custoMobile) && !TextUtils.isEmpty(custoAddress)) {
            if (ecoPaymentSpinner.getSelectedItemPosition() > 0) {
                // Sends the visible label of the selected spinner entry, not its index.
                ecoCustomerInfoPresenter.customerInfoDataResponse(unique_id,ecoPaymentSpinner.getSelectedItem().toString(),
                        custoTransId, deviceId, custoUserName, custoName, custoMobile, custoAddress);
            } else {
                showSnackBar("Select a payment method!");
            }
        } else {
            showSnackBar("Name, Mobile Number & Address are required!");
        }
    }

    @Override
    public void onEcoOrderData(HashMap map) {
        // Counts every reply, failed or not, so the total is reached even when some rows fail.
        orderSuccessCount++;
        // Any error value other than "0" sets the flag, and it stays set for the rest of this
        // batch.
        orderFailed |= !map.get("error").toString().equals("0");
        // act once every cart item has been answered
        if (orderSuccessCount == ecoCartList.size()) {
            // An "error" value of "0" counts as success. The cart is emptied only when every row
            // succeeded; any other value keeps the cart so the order can be tried again.
            if (!orderFailed) {
                showSnackBar("Order Confirmed!");
                dbAdapter.removeEcoCart();
            } else {
                showSnackBar("Something went wrong");
            }
        }
    }
    @Override
    public void onEcoOrderStartLoading() {
        dialog.show();
    }

    @Override
    public void onEcoOrderStopLoading() {
        dialog.dismiss();
    }

    @Override
    public void onEcoOrderShowMessage(String s) {
        // Prefixing an empty string makes a null message show as the text "null" instead of
        // throwing.
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateEcoCartQty(EcoCartListModel ecoCartListModel) {
        // The database result is treated as an update count. The list is reloaded only when the
        // count is positive, so an update that changes nothing leaves the screen as it is.
        long updateQty = dbAdapter.updateEcoCartQty(ecoCartListModel);
        if (updateQty > 0) {
            ecoCartList.clear();
            ecoCartList.addAll(dbAdapter.getAllEcoCartProduct());
            ecoCartProductAdapter.notifyDataSetChanged();
        }
    }

    public void clearEcoCart(View view) {
        // The confirmation dialog has no listener on "No", so that button just closes it and keeps
        // the cart.
        new AlertDialog.Builder(this)
                .setTitle("Remove Cart !")
                .setMessage("Do you really want to Clear Cart?")
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Deletes every cart row, then closes this screen and opens
                        // EcommerceShoppingActivity in its place.
                        dbAdapter.removeEcoCart();
                        Intent intent = new Intent(EcoCartCheckOutActivity.this, EcommerceShoppingActivity.class);
                        finish();
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    //SnackBar
    private void showSnackBar(String message){
        // Anchored on the root ConstraintLayout. The message text is recolored yellow through the
        // Snackbar's own text view before it shows.
        Snackbar snackbar = Snackbar.make(contextView, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onPaymentMethodStartLoading() {

    }

    @Override
    public void onPaymentMethodStopLoading() {

    }

    @Override
    public void onPaymentMethodResponseData(List<PaymentMethodModelListModel> paymentMethodModelListModels) {
        // Rebuilt from scratch on each response, with the placeholder first so that position 0
        // means nothing is chosen.
        paymentMethodList = new ArrayList<String>();
        paymentMethodList.add("Select Option");
        for (int i = 0; i < paymentMethodModelListModels.size(); i++) {
            paymentMethodList.add(paymentMethodModelListModels.get(i).getMethod());
        }
        ecoPaymentSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, paymentMethodList));

        // The listener captures this response's model list, so the account numbers it shows come
        // from the response that installed it.
        ecoPaymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Re-reads the position from the spinner, overwriting the argument with the same
                // value.
                position = ecoPaymentSpinner.getSelectedItemPosition();
                // Positions 1 to 3 show a logo plus the account of models 0 to 2 and ask for a
                // transaction id. Positions 4 and 5 show a fixed label with no transaction field,
                // and 0 hides both layouts. Positions above 5 match no case and leave the layouts
                // as they were.
                switch (position) {
                    case 0:
                        ecoPaymentMathodLayout.setVisibility(View.GONE);
                        ecoTransactionIdLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        ecoPaymentMathodLayout.setVisibility(View.VISIBLE);
                        ecoTransactionIdLayout.setVisibility(View.VISIBLE);
                        ecoPamentMethodLogo.setImageResource(R.drawable.ic_bkash);
                        ecoCustomerPaymentNumber.setText(paymentMethodModelListModels.get(0).getAcc());
                        break;
                    case 2:
                        ecoPaymentMathodLayout.setVisibility(View.VISIBLE);
                        ecoTransactionIdLayout.setVisibility(View.VISIBLE);
                        ecoPamentMethodLogo.setImageResource(R.drawable.ic_ucash);
                        ecoCustomerPaymentNumber.setText(paymentMethodModelListModels.get(1).getAcc());
                        break;
                    case 3:
                        ecoPaymentMathodLayout.setVisibility(View.VISIBLE);
                        ecoTransactionIdLayout.setVisibility(View.VISIBLE);
                        ecoPamentMethodLogo.setImageResource(R.drawable.ic_rocket);
                        ecoCustomerPaymentNumber.setText(paymentMethodModelListModels.get(2).getAcc());
                        break;
                    case 4:
                        ecoPaymentMathodLayout.setVisibility(View.VISIBLE);
                        // Bank and cash on delivery hide the transaction field, so the id sent for
                        // them is normally the "0" default set in ecoOrderConfirm.
                        ecoTransactionIdLayout.setVisibility(View.GONE);
                        ecoPamentMethodLogo.setImageResource(R.drawable.ic_bank);
                        ecoCustomerPaymentNumber.setText("Bank");
                        break;
                    case 5:
                        ecoPaymentMathodLayout.setVisibility(View.VISIBLE);
                        ecoTransactionIdLayout.setVisibility(View.GONE);
                        ecoPamentMethodLogo.setImageResource(R.drawable.ic_cash_on_delivery);
                        ecoCustomerPaymentNumber.setText("Cash On Delivery");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onPaymentMethodShowMessage(String message) {

    }

}
