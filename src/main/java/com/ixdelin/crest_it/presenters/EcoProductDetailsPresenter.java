/*
 * Fetches one product's details from the shop service, for the product id fixed at construction,
 * and hands the parsed model or an error message to the view. Calling ecoProductDetailDataResponse
 * again refetches the same product, and each call starts loading that its own callback stops. No
 * error field in the body is checked: any 2xx reply goes straight to onEcoProductDetailData.
 */
package com.ixdelin.crest_it.presenters;

import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingProductDetailsModel;
import com.ixdelin.crest_it.interfaces.OnEcoProductDetailView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EcoProductDetailsPresenter {
    private final String productId;
    private final OnEcoProductDetailView view;

    public EcoProductDetailsPresenter(String productId, OnEcoProductDetailView view) {
        this.productId = productId;
        this.view = view;
    }

    public void ecoProductDetailDataResponse() {
        view.onEcoProductDetailStartLoading();
        ApiUtils.getApiService("http://shop.example/").getProductDetails(productId)
                .enqueue(new Callback<ECOShoppingProductDetailsModel>() {
                    @Override
                    public void onResponse(Call<ECOShoppingProductDetailsModel> call, Response<ECOShoppingProductDetailsModel> response) {
                        view.onEcoProductDetailStopLoading();
                        if (response.isSuccessful()) {
                            view.onEcoProductDetailData(response.body());
                        } else {
                            // For example, a 503 reply shows "503! Error".
                            view.onEcoProductDetailShowMessage(response.code() + "! Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<ECOShoppingProductDetailsModel> call, Throwable t) {
                        // Loading is stopped before the message, so the view never stays in its
                        // loading state after a failed request.
                        view.onEcoProductDetailStopLoading();
                        view.onEcoProductDetailShowMessage("Something went wrong!");
                    }
                });
    }
}
