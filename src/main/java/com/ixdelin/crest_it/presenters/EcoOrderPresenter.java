/*
 * Sends an order to the shop service and gives the view the reply flattened into a string map
 * instead of a typed model. The view sees start loading, then stop loading, then either the map or
 * an error message. Any 2xx reply is passed on whatever its content, so the view must look up and
 * check keys such as an error flag itself.
 */
package com.ixdelin.crest_it.presenters;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.interfaces.OnEcoOrderView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EcoOrderPresenter {
    private final OnEcoOrderView view;

    public EcoOrderPresenter(OnEcoOrderView view) {
        this.view = view;
    }

    public void ecoOrderDataResponse(String uniqueId, String productId, String quantity, String point, String size, String color,
                                     String specialPrice, String price, String deviceId, String userid, String deliveryCharge) {
        view.onEcoOrderStartLoading();
        ApiUtils.getApiService("http://shop.example/")
                .submitOrder(uniqueId, productId, quantity, point, size, color, specialPrice, price, deviceId, userid, deliveryCharge)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        view.onEcoOrderStopLoading();
                        if (response.isSuccessful()) {
                            // Each value as the server wrote it: an error of 0 reads "0", not "0.0".
                            HashMap<String, String> map = new HashMap<>();
                            // Copies each top-level key of the JSON object unchanged; for example
                            // {"status":true} becomes status mapped to "true".
                            for (Map.Entry<String, JsonElement> entry : response.body().entrySet()) {
                                map.put(entry.getKey(), entry.getValue().getAsString());
                            }
                            view.onEcoOrderData(map);
                        } else {
                            // A non-2xx reply shows its status code, for example "500! Error", and
                            // the view gets no map.
                            view.onEcoOrderShowMessage(response.code() + "! Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A transport failure produces only the fixed message; no partial map is
                        // sent.
                        view.onEcoOrderStopLoading();
                        view.onEcoOrderShowMessage("Something went wrong!");
                    }
                });
    }
}
