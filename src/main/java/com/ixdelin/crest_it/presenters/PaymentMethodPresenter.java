/*
 * Loads the payment methods for a given type and passes the list, or a message, to the view. The
 * view gets start loading before the request, then stop loading, then exactly one of response data
 * or message when Retrofit calls back.
 */
package com.ixdelin.crest_it.presenters;

import com.ixdelin.crest_it.Networks.ApiUtil.ApiUtils;
import com.ixdelin.crest_it.Networks.Model.PaymentMethodModelListModel;
import com.ixdelin.crest_it.interfaces.OnPaymentMethodModelListView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodPresenter {
    private final OnPaymentMethodModelListView view;

    public PaymentMethodPresenter(OnPaymentMethodModelListView view) {
        this.view = view;
    }

    public void paymentMethodDataResponse(String type) {
        view.onPaymentMethodStartLoading();
        // The type is the request's only argument, and the list from a 2xx body is passed on
        // unfiltered and in server order.
        ApiUtils.getApiService("http://shop.example/").getPaymentMethods(type)
                .enqueue(new Callback<List<PaymentMethodModelListModel>>() {
                    @Override
                    public void onResponse(Call<List<PaymentMethodModelListModel>> call, Response<List<PaymentMethodModelListModel>> response) {
                        view.onPaymentMethodStopLoading();
                        if (response.isSuccessful()) {
                            view.onPaymentMethodResponseData(response.body());
                        } else {
                            // A non-2xx reply shows its status code, for example "401! Error".
                            view.onPaymentMethodShowMessage(response.code() + "! Error");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PaymentMethodModelListModel>> call, Throwable t) {
                        view.onPaymentMethodStopLoading();
                        view.onPaymentMethodShowMessage("Something went wrong!");
                    }
                });
    }
}
