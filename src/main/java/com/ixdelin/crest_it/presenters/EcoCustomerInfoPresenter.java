/*
 * Submits a shopping customer's details to the shop service and routes the outcome to an
 * OnEcoCustomerInfoView. Each call shows loading first. Every outcome, whether an HTTP error, a
 * transport failure or a parsed reply, stops loading before exactly one result or message call.
 * Retrofit's enqueue runs the request off the calling thread, and on Android its callbacks arrive
 * on the main thread, so the view can update widgets directly.
 */
package com.ixdelin.crest_it.presenters;

import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingCustomerInfoModel;
import com.ixdelin.crest_it.interfaces.OnEcoCustomerInfoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EcoCustomerInfoPresenter {
    private final OnEcoCustomerInfoView view;

    public EcoCustomerInfoPresenter(OnEcoCustomerInfoView view) {
        this.view = view;
    }

    public void customerInfoDataResponse(String uniqueId, String paymentMethod, String transactionId, String deviceId, String userName,
                                         String name, String mobile, String address) {
        view.onEcoCustomerInfoStartLoading();
        ApiUtils.getApiService("http://shop.example/")
                .submitCustomerInfo(uniqueId, paymentMethod, transactionId, deviceId, userName, name, mobile, address)
                .enqueue(new Callback<ECOShoppingCustomerInfoModel>() {
                    @Override
                    public void onResponse(Call<ECOShoppingCustomerInfoModel> call, Response<ECOShoppingCustomerInfoModel> response) {
                        view.onEcoCustomerInfoStopLoading();
                        // There are three outcomes. A non-2xx reply shows its status code, for
                        // example "404! Error". An error field of 0 passes the body to the view.
                        // Any other error value shows the server's error_report text.
                        if (!response.isSuccessful()) {
                            view.onEcoCustomerInfoShowMessage(response.code() + "! Error");
                        } else if (response.body().getError() == 0) {
                            view.onEcoCustomerInfoReqData(response.body());
                        } else {
                            view.onEcoCustomerInfoShowMessage(response.body().getErrorReport());
                        }
                    }

                    @Override
                    public void onFailure(Call<ECOShoppingCustomerInfoModel> call, Throwable t) {
                        // Covers no connection, timeouts and bodies that cannot be parsed; the
                        // throwable itself is not shown to the user.
                        view.onEcoCustomerInfoStopLoading();
                        view.onEcoCustomerInfoShowMessage("Something went wrong!");
                    }
                });
    }
}
