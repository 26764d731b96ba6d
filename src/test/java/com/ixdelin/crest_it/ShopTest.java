/*
 * Tests the shop flow. The product list opens a product's details, and the details screen adds
 * in-stock products to a local cart held by BridgeDatabaseAdapter. Checkout edits quantities,
 * picks a payment method and sends the order to the server. Every test logs in first and reads the
 * cart straight from the database, so cart contents are checked apart from the screens. Server
 * stock, customers and orders are read through server.find and server.data after each order.
 */
package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;
import com.ixdelin.crest_it.activity.EcoCartCheckOutActivity;
import com.ixdelin.crest_it.activity.EcoProductsDetailsActivity;
import com.ixdelin.crest_it.activity.EcommerceShoppingActivity;
import com.ixdelin.crest_it.adapter.BridgeDatabaseAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShopTest extends AppTestBase {
    /**
     * Opened on the application context, it reads the same stored cart rows the activities write.
     */
    private BridgeDatabaseAdapter cart;

    @Before
    public void logIn() throws Exception {
        login("alice", "alice123");
        cart = new BridgeDatabaseAdapter(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets a shown message time out and hide (a long Snackbar shows for 2.75 s, then takes 0.25 s to slide out). A
     * Snackbar shown while another is still current is queued behind it, and SnackbarManager holds the queued one only
     * through a weak reference: a garbage collection before the first has hidden loses it. SnackbarManager is static, so
     * a message still current when a test ends would stay current in the next test, as the looper's reset drops its
     * timeout.
     */
    @After
    public void letTheMessageTimeOut() {
        // Five seconds covers the 2.75 s display plus the 0.25 s slide-out, with room to spare.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Opens the details screen for a product id and waits until the stock text is filled, which
     * marks the product as loaded.
     */
    private EcoProductsDetailsActivity details(String productId) throws Exception {
        EcoProductsDetailsActivity details = Robolectric.buildActivity(EcoProductsDetailsActivity.class,
                new Intent().putExtra("ShoppingProduct_id", productId)).setup().get();
        waitFor(() -> text(details, R.id.eco_product_detail_stock).length() > 0);
        return details;
    }

    /** "product id x quantity" of each stored cart row. */
    private List<String> cartRows() {
        List<String> rows = new ArrayList<>();
        for (EcoCartListModel row : cart.getAllEcoCartProduct()) {
            rows.add(row.getEcoCartProductId() + "x" + row.getQuantity());
        }
        return rows;
    }

    /**
     * Adds each product once through its own details screen, then opens checkout. It waits for six
     * spinner entries, the "Select Option" prompt plus five payment methods, which marks the
     * methods as loaded.
     */
    private EcoCartCheckOutActivity checkout(String... productIds) throws Exception {
        for (String productId : productIds) {
            click(details(productId).getWindow().getDecorView(), "Add to Cart");
        }
        EcoCartCheckOutActivity checkout = Robolectric.buildActivity(EcoCartCheckOutActivity.class).setup().get();
        Spinner methods = checkout.findViewById(R.id.payment_spinner);
        waitFor(() -> methods.getCount() == 6);
        return checkout;
    }

    /**
     * Clicks a button inside the row bound at position, then idles so the cart update and the
     * total's redraw run.
     */
    private static void tapRow(EcoCartCheckOutActivity checkout, int position, int button) {
        RecyclerView rows = checkout.findViewById(R.id.eco_cart_recycler);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills in the customer fields with the given name, presses Confirm Order and returns once
     * message is shown, so tests use it for error texts as well as success.
     */
    private void confirm(EcoCartCheckOutActivity checkout, String name, String message) throws Exception {
        ((EditText) checkout.findViewById(R.id.eco_customer_name)).setText(name);
        ((EditText) checkout.findViewById(R.id.eco_customer_mobile)).setText("01711223344");
        ((EditText) checkout.findViewById(R.id.eco_customer_address)).setText("12 Lake Road, Dhaka");
        click(checkout.getWindow().getDecorView(), "Confirm Order");
        waitFor(() -> texts(checkout.getWindow().getDecorView()).contains(message));
    }

    @Test
    public void productListOpensTheTappedProduct() throws Exception {
        EcommerceShoppingActivity shop = Robolectric.buildActivity(EcommerceShoppingActivity.class).setup().get();
        ListView products = (ListView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> products.getCount() == 3);
        // Each entry joins the name, two spaces, the currency sign and the price.
        assertEquals("[Cotton T-Shirt  ৳450, Leather Wallet  ৳1200, Tea 500g  ৳300]", texts(products).toString());
        // Position 2 is the third product, whose id is "3".
        products.performItemClick(null, 2, 2);
        assertEquals("3", shadowOf(shop).getNextStartedActivity().getStringExtra("ShoppingProduct_id"));
    }

    @Test
    public void detailsShowTheProductAndAddAnInStockOneToTheCartOnce() throws Exception {
        EcoProductsDetailsActivity wallet = details("2");
        // Product 2 is out of stock, so adding does nothing, the count stays 0 and the Cart button
        // starts nothing.
        assertEquals("Out of Stock", text(wallet, R.id.eco_product_detail_stock));
        click(wallet.getWindow().getDecorView(), "Add to Cart");
        click(wallet.getWindow().getDecorView(), "Cart");
        assertEquals("0", text(wallet, R.id.eco_product_details_cart_count));
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());

        EcoProductsDetailsActivity shirt = details("1");
        assertEquals("[Cotton T-Shirt, 450, In Stock, 100% cotton, size M.]", List.of(text(shirt, R.id.details_product_name),
                text(shirt, R.id.details_product_price), text(shirt, R.id.eco_product_detail_stock),
                text(shirt, R.id.eco_product_details_tv)).toString());
        ImageView heart = shirt.findViewById(R.id.fav_image);
        // Each tap swaps the heart between its red and gray drawables.
        heart.performClick();
        assertEquals(R.drawable.fav_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.fav_gray, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(shirt.getWindow().getDecorView(), "Add to Cart");
        // Adding the same product twice keeps a single row with quantity 1.
        click(shirt.getWindow().getDecorView(), "Add to Cart");
        assertEquals("1", text(shirt, R.id.eco_product_details_cart_count));
        assertEquals("[1x1]", cartRows().toString());
        click(shirt.getWindow().getDecorView(), "Cart");
        assertEquals(EcoCartCheckOutActivity.class.getName(), nextStarted(shirt));
    }

    @Test
    public void checkoutChangesQuantitiesRemovesRowsAndShowsPaymentMethods() throws Exception {
        EcoCartCheckOutActivity checkout = checkout("1", "3");
        // Product 1 costs 450 and product 3 costs 300, so the total is 450 + 300 = 750.
        assertEquals("750", text(checkout, R.id.eco_cart_total_price));
        tapRow(checkout, 0, R.id.btn_cart_plus);
        assertEquals("[1x2, 3x1]", cartRows().toString());
        // With product 1 at quantity 2 the total is 900 + 300 = 1200.
        assertEquals("1200", text(checkout, R.id.eco_cart_total_price));
        tapRow(checkout, 1, R.id.btn_cart_plus);
        tapRow(checkout, 0, R.id.btn_cart_minus);
        // Row 1 went up to 2 and row 0 back down to 1. Removing row 0 leaves product 3 at quantity
        // 2, a total of 2 x 300 = 600.
        assertEquals("[1x1, 3x2]", cartRows().toString());
        tapRow(checkout, 0, R.id.btn_cart_remove);
        assertEquals("[3x2]", cartRows().toString());
        assertEquals("600", text(checkout, R.id.eco_cart_total_price));

        Spinner methods = checkout.findViewById(R.id.payment_spinner);
        assertEquals("Select Option", methods.getItemAtPosition(0));
        // Expected logo resource name, shown number and transaction-id visibility for positions 1
        // to 5; bank and cash on delivery ask for no transaction id.
        String[] shown = {"ic_bkash 01711000001 true", "ic_ucash 01811000002 true", "ic_rocket 01911000003 true",
                "ic_bank Bank false", "ic_cash_on_delivery Cash On Delivery false"};
        for (int position = 1; position <= 5; position++) {
            methods.setSelection(position);
            shadowOf(getMainLooper()).idle();
            ImageView logo = checkout.findViewById(R.id.eco_payment_logo);
            assertEquals(View.VISIBLE, checkout.findViewById(R.id.payment_number_layout).getVisibility());
            // Each actual entry joins the logo's resource name, the payment number text and
            // whether the transaction-id field is visible.
            assertEquals(shown[position - 1], checkout.getResources().getResourceEntryName(shadowOf(logo.getDrawable()).getCreatedFromResId())
                    + " " + text(checkout, R.id.eco_payment_number) + " "
                    + (checkout.findViewById(R.id.transaction_id_layout).getVisibility() == View.VISIBLE));
        }
    }

    @Test
    public void confirmSendsCustomerInfoAndOneOrderPerRowThenEmptiesTheCart() throws Exception {
        EcoCartCheckOutActivity checkout = checkout("1", "3");
        ((Spinner) checkout.findViewById(R.id.payment_spinner)).setSelection(1);
        // Lets the selection listener run before the transaction id is typed.
        shadowOf(getMainLooper()).idle();
        ((EditText) checkout.findViewById(R.id.eco_transaction_id)).setText("TX77");
        confirm(checkout, "Rina Akter", "Order Confirmed!");

        // A confirmed order empties the local cart.
        assertTrue(cartRows().isEmpty());
        // The customer record keyed C1 holds the payment method, the transaction id and the name.
        JsonObject customer = server.find("customers", "userid", "C1");
        assertEquals("bKash TX77 Rina Akter", customer.get("payment_method").getAsString() + " "
                + customer.get("transaction_id").getAsString() + " " + customer.get("name").getAsString());
        JsonArray orders = server.data.getAsJsonArray("orders");
        // One order is stored per cart row, each tied to the customer by unique_id.
        assertEquals(2, orders.size());
        assertEquals(customer.get("unique_id").getAsString(), orders.get(1).getAsJsonObject().get("unique_id").getAsString());
        // Ordering one of each lowers product 1 from 5 to 4 and product 3 from 10 to 9.
        assertEquals(4, server.find("products", "id", "1").get("stock").getAsInt());
        assertEquals(9, server.find("products", "id", "3").get("stock").getAsInt());
    }

    @Test
    public void missingNameOrPaymentMethodSendsNothing() throws Exception {
        EcoCartCheckOutActivity checkout = checkout("1");
        // An empty name is refused before the payment method is checked.
        confirm(checkout, "", "Name, Mobile Number & Address are required!");
        // Lets the first message hide before the next confirm, so the new message is not queued
        // behind it.
        letTheMessageTimeOut();
        confirm(checkout, "Rina Akter", "Select a payment method!");
        // With no payment methods on the server, a new checkout loads none. waitForCalls also
        // counts the helper's earlier request, so 2 means this new screen has made its request.
        server.data.remove("payment_methods");
        EcoCartCheckOutActivity unloaded = Robolectric.buildActivity(EcoCartCheckOutActivity.class).setup().get();
        waitForCalls("payment_methods.php", 2);
        letTheMessageTimeOut();
        confirm(unloaded, "Rina Akter", "Select a payment method!");
        // None of the refused confirms reached customer_info.php, and the cart kept its single
        // row.
        assertFalse(server.calls.contains("customer_info.php"));
        assertEquals("[1x1]", cartRows().toString());
    }

    @Test
    public void aRefusedOrderKeepsTheCartAndATryAfterItIsAnswered() throws Exception {
        EcoCartCheckOutActivity checkout = checkout("1", "3");
        // Five taps raise product 1 to quantity 6, more than its stock of 5.
        for (int i = 0; i < 5; i++) {
            tapRow(checkout, 0, R.id.btn_cart_plus);
        }
        ((Spinner) checkout.findViewById(R.id.payment_spinner)).setSelection(5);
        // Position 5 is cash on delivery, which needs no transaction id. Ordering 6 when 5 are in
        // stock fails, and both the cart and the stock stay as they were.
        confirm(checkout, "Rina Akter", "Something went wrong");
        assertEquals("[1x6, 3x1]", cartRows().toString());
        assertEquals(5, server.find("products", "id", "1").get("stock").getAsInt());

        // Once it has timed out, the failure text is no longer in the view tree.
        letTheMessageTimeOut();
        assertFalse(texts(checkout.getWindow().getDecorView()).contains("Something went wrong"));
        // Lowering the quantity to 5 matches the stock, so the retry succeeds and the stock
        // reaches 0.
        tapRow(checkout, 0, R.id.btn_cart_minus);
        confirm(checkout, "Rina Akter", "Order Confirmed!");
        assertTrue(cartRows().isEmpty());
        assertEquals(0, server.find("products", "id", "1").get("stock").getAsInt());
    }

    @Test
    public void clearCartAsksFirstThenEmptiesTheCartAndReturnsToTheProducts() throws Exception {
        EcoCartCheckOutActivity checkout = checkout("1", "3");
        click(checkout.getWindow().getDecorView(), "Clear Cart");
        // The dialog shows before anything is cleared, so the cart still holds both rows.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, cartRows().size());
        // Confirming empties the cart, starts the product list and finishes checkout.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(cartRows().isEmpty());
        assertEquals(EcommerceShoppingActivity.class.getName(), nextStarted(checkout));
        assertTrue(checkout.isFinishing());
    }
}
