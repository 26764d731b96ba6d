/*
 * Receives EcoProductDetailsPresenter's start and stop loading calls, then either the product
 * details body or an error message.
 */
package com.ixdelin.crest_it.interfaces;

import com.ixdelin.crest_it.Networks.Model.ECOShoppingProductDetailsModel;

public interface OnEcoProductDetailView {
    void onEcoProductDetailData(ECOShoppingProductDetailsModel ecoShoppingProductDetailsModel);

    void onEcoProductDetailStartLoading();

    void onEcoProductDetailStopLoading();

    void onEcoProductDetailShowMessage(String message);
}
