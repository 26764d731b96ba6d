/*
 * Mutable holder for one cart line, built with all nine values at once; afterwards only the
 * quantity can change, through setQuantity. Every value, price and quantity included, is kept as a
 * String, so callers parse them before doing arithmetic, as EcoCartProductAdapter does for its
 * total.
 */
package com.ixdelin.crest_it.Networks.Model;

/** One row of the local shopping cart. */
public class EcoCartListModel {
    private String ecoCartProductId, ecoCartProductName, ecoCartProductImage, ecoCartProductPrice, quantity, point, size, color,
            specialPrice;

    /**
     * Argument order matters: BridgeDatabaseAdapter calls this with cursor columns 0 to 8 in
     * COLUMNS order, so reordering the parameters swaps stored values.
     */
    public EcoCartListModel(String ecoCartProductId, String ecoCartProductName, String ecoCartProductImage, String ecoCartProductPrice,
                            String quantity, String point, String size, String color, String specialPrice) {
        this.ecoCartProductId = ecoCartProductId;
        this.ecoCartProductName = ecoCartProductName;
        this.ecoCartProductImage = ecoCartProductImage;
        this.ecoCartProductPrice = ecoCartProductPrice;
        this.quantity = quantity;
        this.point = point;
        this.size = size;
        this.color = color;
        this.specialPrice = specialPrice;
    }

    public String getEcoCartProductId() {
        return ecoCartProductId;
    }

    public String getEcoCartProductName() {
        return ecoCartProductName;
    }

    public String getEcoCartProductImage() {
        return ecoCartProductImage;
    }

    public String getEcoCartProductPrice() {
        return ecoCartProductPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    /**
     * The cart adapter sets this in place before passing the model to its listener's
     * updateEcoCartQty.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPoint() {
        return point;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }
}
