/*
 * Builds its screen in code as a bare ListView, then fetches every product with getProducts and
 * fills the list once the reply arrives. ApiUtils routes Retrofit callbacks to the main thread, so
 * showProducts may touch views directly. An HTTP error or a network failure each only shows a
 * short toast and leaves the list empty. Each row's click is mapped back through the same products
 * list to pass that product's id to EcoProductsDetailsActivity.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingProductDetailsModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The shop's products (name and price); a tap opens the product's details. */
public class EcommerceShoppingActivity extends AppCompatActivity {
    /**
     * Kept as a field because the list is only filled later, from the network callback.
     */
    private ListView productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productList = new ListView(this);
        setContentView(productList);
        // The request is queued, not run here, so onCreate returns before any product is shown.
        ApiUtils.getApiService("http://shop.example/").getProducts().enqueue(new Callback<List<ECOShoppingProductDetailsModel>>() {
            @Override
            public void onResponse(Call<List<ECOShoppingProductDetailsModel>> call, Response<List<ECOShoppingProductDetailsModel>> response) {
                // Only a 2xx status reaches showProducts; any other status, such as 404 or 500,
                // gives the Error! toast.
                if (response.isSuccessful()) {
                    showProducts(response.body());
                } else {
                    Toast.makeText(EcommerceShoppingActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ECOShoppingProductDetailsModel>> call, Throwable t) {
                // Reached when no HTTP reply was received at all, for example with no network or
                // an unreachable server.
                Toast.makeText(EcommerceShoppingActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The list is used by reference: the click listener closes over it, so row positions match
     * list indexes as long as it is not changed.
     */
    private void showProducts(List<ECOShoppingProductDetailsModel> products) {
        List<String> rows = new ArrayList<>();
        for (ECOShoppingProductDetailsModel product : products) {
            // Row text is the title, two spaces, a currency sign and the price string as sent,
            // e.g. a title Mug and price 250 give "Mug  " + sign + "250".
            rows.add(product.getTitle() + "  \u09F3" + product.getPrice());
        }
        productList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EcommerceShoppingActivity.this, EcoProductsDetailsActivity.class);
                // EcoProductsDetailsActivity receives only the id, under the key
                // ShoppingProduct_id.
                intent.putExtra("ShoppingProduct_id", products.get(position).getId());
                startActivity(intent);
            }
        });
    }
}
