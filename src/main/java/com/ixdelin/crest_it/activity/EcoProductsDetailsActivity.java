/*
 * Shows one product's details, fetched by id, and lets the user add the product to the local cart
 * or go to checkout. The id comes from the launching intent. EcoProductDetailsPresenter is created
 * with that id and answers through onEcoProductDetailData, which stores the name, image, price and
 * stock in fields that ecoProductAddToCart reads later. The cart badge is refreshed from
 * BridgeDatabaseAdapter in onResume and after each insert.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingProductDetailsModel;
import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.adapter.BridgeDatabaseAdapter;
import com.ixdelin.crest_it.interfaces.OnEcoProductDetailView;
import com.ixdelin.crest_it.presenters.EcoProductDetailsPresenter;

import java.util.ArrayList;

public class EcoProductsDetailsActivity extends AppCompatActivity implements OnEcoProductDetailView {


    private ImageView fav_image, productImage;
    private TextView productName, productPrice, proDetailsPoint, ecoProductCartCount, productDetails, productStock;
    private String product_Id, product_name, product_image, product_price;
    /**
     * Only toggles the heart icon; the state is not stored anywhere in this class.
     */
    private boolean isFav = false;
    private Toolbar detailToolbar;

    private MaterialDialog dialog;
    private EcoProductDetailsPresenter ecoProductDetailsPresenter;
    private BridgeDatabaseAdapter dbAdapter;
    private ArrayList<EcoCartListModel> ecoCartList;
    private LinearLayout contextView;
    /**
     * Stays 0 until details arrive, so add-to-cart does nothing before the response.
     */
    private int ecoProductStock = 0;
    /**
     * Never assigned in this class, so each new cart row receives them as null.
     */
    private String point = null, size = null, color = null, specialPrice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eco_products_details);
        bindView();

        dbAdapter = new BridgeDatabaseAdapter(this);

        Intent intent = getIntent();
        // Null when the extra is missing; ecoProductAddToCart then refuses to add, because
        // TextUtils.isEmpty treats null as empty.
        product_Id = intent.getStringExtra("ShoppingProduct_id");

        dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.loading))
                .content(getResources().getString(R.string.pleaseWait))
                .progress(true, 0)
                .cancelable(false)
                .build();

        ecoProductDetailsPresenter = new EcoProductDetailsPresenter(product_Id, this);
        // Details arrive through the callbacks below, and the fields stay empty until then.
        ecoProductDetailsPresenter.ecoProductDetailDataResponse();
    }

    private void bindView() {
        fav_image = findViewById(R.id.fav_image);
        productImage = findViewById(R.id.details_eco_product_img);
        productName = findViewById(R.id.details_product_name);
        productPrice = findViewById(R.id.details_product_price);
        ecoProductCartCount = findViewById(R.id.eco_product_details_cart_count);
        productDetails = findViewById(R.id.eco_product_details_tv);
        productStock = findViewById(R.id.eco_product_detail_stock);
        contextView = findViewById(R.id.contextView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the badge is correct after returning from checkout, where
        // rows may have been removed or cleared.
        ecoCartList = dbAdapter.getAllEcoCartProduct();
        ecoProductCartCount.setText(String.valueOf(ecoCartList.size()));
    }

    public void makeOrRemoveFav(View view) {
        if (isFav) {
            fav_image.setImageResource(R.drawable.fav_gray);
            isFav = false;
        } else {
            fav_image.setImageResource(R.drawable.fav_red);
            isFav = true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void ecoProductCart(View view) {
        // The count is parsed from the badge text, which onResume has already set. Checkout opens
        // only when the cart is not empty.
        if (Integer.parseInt(ecoProductCartCount.getText().toString()) > 0) {
            startActivity(new Intent(this, EcoCartCheckOutActivity.class));
        }
    }

    @Override
    public void onEcoProductDetailData(ECOShoppingProductDetailsModel ecoShoppingProductDetailsModel) {
        product_image = ecoShoppingProductDetailsModel.getImage();
        product_name = ecoShoppingProductDetailsModel.getTitle();
        product_price = ecoShoppingProductDetailsModel.getPrice();
        ecoProductStock = ecoShoppingProductDetailsModel.getStock();

        // The image path from the response is appended to a fixed base address, and the
        // placeholder shows until loading ends.
        Glide.with(this)
                .load("http://shop-media.example/" + product_image)
                .placeholder(R.drawable.placeholder)
                .into(productImage);
        productName.setText(product_name);
        productPrice.setText(product_price);
        productDetails.setText(ecoShoppingProductDetailsModel.getDetails());

        // Only the stock count decides the label; the number itself is not shown.
        if (ecoProductStock > 0)
            productStock.setText("In Stock");
        else
            productStock.setText("Out of Stock");
    }

    @Override
    public void onEcoProductDetailStartLoading() {
        dialog.show();
    }

    @Override
    public void onEcoProductDetailStopLoading() {
        dialog.dismiss();
    }

    @Override
    public void onEcoProductDetailShowMessage(String message) {

    }

    public void ecoProductAddToCart(View view) {
        // Adds the product only when it is in stock, its name, price and id are present, and it is
        // not already in the cart. When any check fails, nothing happens and no message is shown.
        if (ecoProductStock > 0 && !TextUtils.isEmpty(product_name) && !TextUtils.isEmpty(product_price) && !TextUtils.isEmpty(product_Id)
                && !dbAdapter.isCartItemExist(product_Id)) {
            // A new row starts at quantity "1"; later changes go through updateEcoCartQty on the
            // checkout screen.
            long insertProduct = dbAdapter.inserEcoProductToCart(new EcoCartListModel(product_Id, product_name, product_image,
                    product_price, "1", point, size, color, specialPrice));
            // A positive result counts as a successful insert. The badge is then set from a full
            // reload rather than incremented.
            if (insertProduct > 0) {
                ecoCartList = dbAdapter.getAllEcoCartProduct();
                ecoProductCartCount.setText(String.valueOf(ecoCartList.size()));
            } else {
                Toast.makeText(this, "Failed to insert cart.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
