/*
 * Plain Gson-bound product with read-only getters; the price stays a String exactly as sent, while
 * stock is read as an int.
 */
package com.ixdelin.crest_it.Networks.Model;

import com.google.gson.annotations.SerializedName;

/** One product of the shop, as the product list and the product details give it. */
public class ECOShoppingProductDetailsModel {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    /**
     * An absent stock key leaves this at 0, so 0 alone does not tell an empty stock from a missing
     * value.
     */
    @SerializedName("stock")
    private int stock;
    @SerializedName("image")
    private String image;
    @SerializedName("details")
    private String details;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getImage() {
        return image;
    }

    public String getDetails() {
        return details;
    }
}
