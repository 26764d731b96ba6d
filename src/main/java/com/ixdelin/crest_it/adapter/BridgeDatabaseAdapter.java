/*
 * Stores the shopping cart in a SQLite table eco_cart inside bridge.db, created on first open by
 * the nested helper, and maps rows to and from EcoCartListModel. COLUMNS fixes the order used both
 * for reading cursor columns 0 to 8 and for writing values, matching the model's constructor. An
 * autoincrement id gives rows their insertion order, which lets a list position be turned back
 * into a row. Existence checks and quantity updates match on product_id, so a product added twice
 * has both rows updated together.
 */
package com.ixdelin.crest_it.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;

import java.util.ArrayList;

/** The local shopping cart, one SQLite row a product, in the order they were added. Each call opens and closes the database. */
public class BridgeDatabaseAdapter {
    private static final String TABLE_ECO_CART = "eco_cart";
    /**
     * Leaves out id, so cursor index i is COLUMNS[i]; adding a column means changing the model
     * constructor call and the insert values to match.
     */
    private static final String[] COLUMNS = {"product_id", "name", "image", "price", "quantity", "point", "size", "color", "special_price"};
    private final DatabaseHelper helper;

    public BridgeDatabaseAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    public ArrayList<EcoCartListModel> getAllEcoCartProduct() {
        ArrayList<EcoCartListModel> ecoCartList = new ArrayList<>();
        // Try-with-resources closes the cursor first and then the database, even when reading
        // throws.
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(TABLE_ECO_CART, COLUMNS, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // An empty table returns an empty list, never null.
                ecoCartList.add(new EcoCartListModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
            }
        }
        return ecoCartList;
    }

    /** @return the new row's id, or -1 when the insert failed */
    public long inserEcoProductToCart(EcoCartListModel model) {
        // Kept in COLUMNS order, so values[i] is written to COLUMNS[i].
        String[] values = {model.getEcoCartProductId(), model.getEcoCartProductName(), model.getEcoCartProductImage(),
                model.getEcoCartProductPrice(), model.getQuantity(), model.getPoint(), model.getSize(), model.getColor(),
                model.getSpecialPrice()};
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            // A null model value is stored as SQL NULL and read back as null by getString.
            contentValues.put(COLUMNS[i], values[i]);
        }
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            return db.insert(TABLE_ECO_CART, null, contentValues);
        }
    }

    /**
     * True once any row has this product_id; the id is bound as an argument, not concatenated.
     */
    public boolean isCartItemExist(String productId) {
        try (SQLiteDatabase db = helper.getReadableDatabase()) {
            return DatabaseUtils.queryNumEntries(db, TABLE_ECO_CART, "product_id = ?", new String[]{productId}) > 0;
        }
    }

    /** @return the number of rows updated */
    public int updateEcoCartQty(EcoCartListModel model) {
        ContentValues contentValues = new ContentValues();
        // Only the quantity column changes; the other stored values keep what was first inserted.
        contentValues.put("quantity", model.getQuantity());
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // Every row with this product_id gets the new quantity; 0 is returned when none match.
            return db.update(TABLE_ECO_CART, contentValues, "product_id = ?", new String[]{model.getEcoCartProductId()});
        }
    }

    /** Removes the cart row at this position of getAllEcoCartProduct's list. */
    public void removeSingleEcoCart(int position) {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // The subquery picks the row at this zero-based offset in id order: with ids 4, 7, 9
            // and 12, position 2 deletes id 9. A position past the end selects no id, so nothing
            // is deleted.
            db.execSQL("DELETE FROM " + TABLE_ECO_CART + " WHERE id = (SELECT id FROM " + TABLE_ECO_CART + " ORDER BY id LIMIT 1 OFFSET ?)",
                    new Object[]{position});
        }
    }

    public void removeEcoCart() {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // A null where clause deletes every row; AUTOINCREMENT still never hands out the old
            // ids again.
            db.delete(TABLE_ECO_CART, null, null);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // onCreate runs only when bridge.db does not yet exist.
            super(context, "bridge.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The only place the schema is defined; id is the one column missing from COLUMNS.
            db.execSQL("CREATE TABLE " + TABLE_ECO_CART + " (id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, name TEXT, image TEXT,"
                    + " price TEXT, quantity TEXT, point TEXT, size TEXT, color TEXT, special_price TEXT)");
        }

        /**
         * Never called while the version passed to the constructor stays 1.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
