/*
 * Binds a list of income rows into RecyclerView cards inflated from item_income, filling each
 * card's date, details and amount text. When the last row is bound, the adapter tells a listener
 * so the caller can fetch more. It keeps the caller's list rather than a copy, so rows the caller
 * appends show up after a notify call. Both getItemCount and the last-row test read the list's
 * current size.
 */
package com.ixdelin.crest_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.CallBack.OnBottomReachedListener;
import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.model.IncomeDetailsListModel;

import java.util.List;

/** Income rows. Showing the last row tells the OnBottomReachedListener, which loads more. */
public class IncomeReportAdapter extends RecyclerView.Adapter<IncomeReportAdapter.ViewHolder> {
    private final List<IncomeDetailsListModel> incomeDetailsList;
    private final Context context;
    private OnBottomReachedListener onBottomReachedListener;

    public IncomeReportAdapter(List<IncomeDetailsListModel> incomeDetailsList, Context context) {
        this.incomeDetailsList = incomeDetailsList;
        this.context = context;
    }

    /**
     * Must be set before the last row is bound, because onBindViewHolder calls the listener
     * directly for that row.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the view itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_income, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IncomeDetailsListModel income = incomeDetailsList.get(position);
        holder.date.setText(income.getDate());
        holder.details.setText(income.getDetails());
        holder.amount.setText(income.getAmount());
        // Fires every time the last position is bound, including rebinds after scrolling back, so
        // one position can be reported more than once; with 10 rows the listener gets 9.
        if (position == incomeDetailsList.size() - 1) {
            onBottomReachedListener.onBottomReached(position);
        }
    }

    @Override
    public int getItemCount() {
        return incomeDetailsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, details, amount;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tv_income_date);
            details = itemView.findViewById(R.id.tv_income_details);
            amount = itemView.findViewById(R.id.tv_income_amount);
        }
    }
}
