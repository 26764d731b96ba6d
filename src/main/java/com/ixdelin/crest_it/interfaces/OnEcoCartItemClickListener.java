/*
 * Callbacks a cart list uses to report its total, remove a row, or update a row's quantity.
 */
package com.ixdelin.crest_it.interfaces;

import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;

public interface OnEcoCartItemClickListener {
    void setTotalPrice(String totalPrice);

    void removeSingleEcoCart(int position);

    void updateEcoCartQty(EcoCartListModel ecoCartListModel);
}
