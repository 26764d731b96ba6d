/*
 * Retrofit description of the server's endpoints; ApiUtils.getApiService builds an instance
 * against the base URL the caller gives. Each path is relative to that base URL, which Retrofit
 * requires to end in "/". All calls but one post form-encoded fields to a .php script; the only
 * GET takes no parameters. Replies are mapped either to typed models through the Gson converter or
 * left as a raw JsonObject that the caller reads key by key, as LoginActivity does.
 */
package com.ixdelin.crest_it.Networks.Remote;

import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.Model.BloodRequstDataModel;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingCustomerInfoModel;
import com.ixdelin.crest_it.Networks.Model.ECOShoppingProductDetailsModel;
import com.ixdelin.crest_it.Networks.Model.PaymentMethodModelListModel;
import com.ixdelin.crest_it.Networks.Model.SpecialNoticeModel;
import com.ixdelin.crest_it.model.IncomeDetailsModel;
import com.ixdelin.crest_it.model.TopupRateModel;
import com.ixdelin.crest_it.model.TopupUserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIService {

    /**
     * LoginActivity reads the reply: error 0 means success, after which userid, user_name,
     * full_name and category are read; any other error value comes with an error_report text.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<JsonObject> login(@Field("user_name") String userName, @Field("password") String password);

    /**
     * Raw JsonObject reply; no model fixes its keys, so the caller must know them.
     */
    @FormUrlEncoded
    @POST("maintenance_status.php")
    Call<JsonObject> getMaintenanceStatus(@Field("userid") String userid);

    @FormUrlEncoded
    @POST("special_notice.php")
    Call<SpecialNoticeModel> getSpecialNotice(@Field("userid") String userid);

    /**
     * The blood group and category are sent as free text; the reply is a raw JsonObject read by
     * key.
     */
    @FormUrlEncoded
    @POST("blood_request.php")
    Call<JsonObject> submitBloodRequest(@Field("user_name") String userName, @Field("user_category") String userCategory,
                                        @Field("blood_group") String bloodGroup);

    /**
     * Takes the same user_name and user_category pair as submitBloodRequest; the reply's
     * blood_list feeds BloodRequestListAdapter rows.
     */
    @FormUrlEncoded
    @POST("blood_request_list.php")
    Call<BloodRequstDataModel> bloodRequestList(@Field("user_name") String userName, @Field("user_category") String userCategory);

    /**
     * The limit is sent as text, like every other form field here.
     */
    @FormUrlEncoded
    @POST("income_details.php")
    Call<IncomeDetailsModel> getIncomeDetails(@Field("userid") String userid, @Field("title") String title, @Field("limit") String limit);

    /**
     * Same fields and reply model as getIncomeDetails, but posted to a different script.
     */
    @FormUrlEncoded
    @POST("shop_income_details.php")
    Call<IncomeDetailsModel> getIncomeDetails2(@Field("userid") String userid, @Field("title") String title, @Field("limit") String limit);

    /**
     * The type field selects what kind of top-up information is returned, as a TopupUserInfo.
     */
    @FormUrlEncoded
    @POST("topup_info.php")
    Call<TopupUserInfo> getTopupInfo(@Field("userid") String userid, @Field("type") String type);

    /**
     * The amount goes as a String, so any formatting is up to the caller.
     */
    @FormUrlEncoded
    @POST("load_rate.php")
    Call<TopupRateModel> getLoadRate(@Field("userid") String userid, @Field("country") String country,
                                     @Field("operator") String operator, @Field("amount") String amount);

    /**
     * Every one of the eight values is sent as a form string, including the pin and the amount.
     */
    @FormUrlEncoded
    @POST("flexiload.php")
    Call<JsonObject> submitFlaxiload(@Field("userid") String userid, @Field("pin") String pin, @Field("mobile") String mobile,
                                     @Field("amount") String amount, @Field("type") String type, @Field("operator") String operator,
                                     @Field("service") String service, @Field("country_code") String countryCode);

    @GET("products.php")
    Call<List<ECOShoppingProductDetailsModel>> getProducts();

    /**
     * The reply is a single product object, read into the same model the product list uses.
     */
    @FormUrlEncoded
    @POST("product_details.php")
    Call<ECOShoppingProductDetailsModel> getProductDetails(@Field("product_id") String productId);

    /**
     * Reply is a JSON array of method and account pairs.
     */
    @FormUrlEncoded
    @POST("payment_methods.php")
    Call<List<PaymentMethodModelListModel>> getPaymentMethods(@Field("type") String type);

    /**
     * On success the reply carries a userid; on failure an error code and error_report.
     */
    @FormUrlEncoded
    @POST("customer_info.php")
    Call<ECOShoppingCustomerInfoModel> submitCustomerInfo(@Field("unique_id") String uniqueId, @Field("payment_method") String paymentMethod,
                                                          @Field("transaction_id") String transactionId, @Field("device_id") String deviceId,
                                                          @Field("user_name") String userName, @Field("name") String name,
                                                          @Field("mobile") String mobile, @Field("address") String address);

    /**
     * Sends one cart line per call, with the quantity, point, size, color and prices as strings,
     * the same values EcoCartListModel keeps.
     */
    @FormUrlEncoded
    @POST("order.php")
    Call<JsonObject> submitOrder(@Field("unique_id") String uniqueId, @Field("product_id") String productId, @Field("quantity") String quantity,
                                 @Field("point") String point, @Field("size") String size, @Field("color") String color,
                                 @Field("special_price") String specialPrice, @Field("price") String price,
                                 @Field("device_id") String deviceId, @Field("userid") String userid, @Field("delivery_charge") String deliveryCharge);
}
