/*
 * RecyclerView adapter over a list of cart models, inflated from item_eco_cart with name, price,
 * quantity and three buttons. It never writes to storage itself: plus and minus change a model's
 * quantity and pass it to the listener's updateEcoCartQty, and remove passes the row's current
 * position to removeSingleEcoCart. The total is recomputed in the constructor and on each
 * notifyDataSetChanged, through a data observer registered on itself, and sent to setTotalPrice as
 * text.
 */
package com.ixdelin.crest_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.Networks.Model.EcoCartListModel;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.interfaces.OnEcoCartItemClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Cart rows with + and - for the quantity and a remove button. The cart's total (price times
 * quantity, summed) is reported whenever the list changes.
 */
public class EcoCartProductAdapter extends RecyclerView.Adapter<EcoCartProductAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<EcoCartListModel> ecoCartList;
    private final OnEcoCartItemClickListener listener;

    public EcoCartProductAdapter(Context context, ArrayList<EcoCartListModel> ecoCartList, OnEcoCartItemClickListener listener) {
        this.context = context;
        this.ecoCartList = ecoCartList;
        this.listener = listener;
        // Only onChanged is overridden, so notifyItemChanged or notifyItemRemoved alone never
        // recompute the total; only notifyDataSetChanged does.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reportTotalPrice();
            }
        });
        // Gives the listener a starting total before any change, so the listener must already be
        // usable when the adapter is built.
        reportTotalPrice();
    }

    private void reportTotalPrice() {
        double total = 0;
        for (EcoCartListModel item : ecoCartList) {
            // Price is parsed as a double and quantity as an int; e.g. price 120.5 with quantity 3
            // adds 361.5. Text that is not a number throws NumberFormatException.
            total += Double.parseDouble(item.getEcoCartProductPrice()) * Integer.parseInt(item.getQuantity());
        }
        // Keeps at most two decimals and drops trailing zeros, using the default locale's
        // separator: 361.5 stays 361.5, 100.0 becomes 100 and 10.456 becomes 10.46. An empty cart
        // gives 0.
        listener.setTotalPrice(new DecimalFormat("#.##").format(total));
    }

    private void changeQuantity(EcoCartListModel item, int change) {
        int quantity = Integer.parseInt(item.getQuantity()) + change;
        // Quantity never drops below 1: minus on 1 would give 0 and is ignored, so a row leaves
        // the cart only through remove.
        if (quantity > 0) {
            // Changed in place before the listener sees it; the quantity text and the total change
            // only once the list is bound again.
            item.setQuantity(String.valueOf(quantity));
            listener.updateEcoCartQty(item);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_eco_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EcoCartListModel item = ecoCartList.get(position);
        holder.name.setText(item.getEcoCartProductName());
        holder.price.setText(item.getEcoCartProductPrice());
        holder.quantity.setText(item.getQuantity());
        // Listeners are replaced on every bind, so a recycled row always acts on the item it shows
        // now.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(item, 1);
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeQuantity(item, -1);
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays correct after
                // earlier rows were removed.
                listener.removeSingleEcoCart(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ecoCartList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, price, quantity;
        Button plus, minus, remove;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_cart_name);
            price = itemView.findViewById(R.id.tv_cart_price);
            quantity = itemView.findViewById(R.id.tv_cart_qty);
            plus = itemView.findViewById(R.id.btn_cart_plus);
            minus = itemView.findViewById(R.id.btn_cart_minus);
            remove = itemView.findViewById(R.id.btn_cart_remove);
        }
    }
}
