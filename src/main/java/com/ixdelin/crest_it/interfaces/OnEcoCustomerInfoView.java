/*
 * The view side of EcoCustomerInfoPresenter: each submit is bracketed by start and stop loading,
 * then followed by either the accepted model or a message.
 */
package com.ixdelin.crest_it.interfaces;

import com.ixdelin.crest_it.Networks.Model.ECOShoppingCustomerInfoModel;

public interface OnEcoCustomerInfoView {
    void onEcoCustomerInfoReqData(ECOShoppingCustomerInfoModel ecoShoppingCustomerInfoModel);

    void onEcoCustomerInfoStartLoading();

    void onEcoCustomerInfoStopLoading();

    void onEcoCustomerInfoShowMessage(String message);
}
