/*
 * Receives PaymentMethodPresenter's loading calls, then either the list of payment methods for the
 * requested type or a message text.
 */
package com.ixdelin.crest_it.interfaces;

import com.ixdelin.crest_it.Networks.Model.PaymentMethodModelListModel;

import java.util.List;

public interface OnPaymentMethodModelListView {
    void onPaymentMethodStartLoading();

    void onPaymentMethodStopLoading();

    void onPaymentMethodResponseData(List<PaymentMethodModelListModel> paymentMethodModelListModels);

    void onPaymentMethodShowMessage(String message);
}
