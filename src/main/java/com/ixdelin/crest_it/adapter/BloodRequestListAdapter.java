/*
 * RecyclerView adapter over a list of BloodRequstDataListModel, inflating item_blood_request for
 * each row and filling three text views from the model's getters. The list is kept by reference,
 * not copied, so any change the caller makes to it shows only after a notify call on this adapter.
 * getItemCount reads the same list, so an empty list gives no rows.
 */
package com.ixdelin.crest_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.Networks.Model.BloodRequstDataListModel;
import com.ixdelin.crest_it.R;

import java.util.List;

/** One row a blood request: who asked, the blood group and the date. */
public class BloodRequestListAdapter extends RecyclerView.Adapter<BloodRequestListAdapter.ViewHolder> {
    private final List<BloodRequstDataListModel> bloodList;
    private final Context context;

    public BloodRequestListAdapter(List<BloodRequstDataListModel> bloodList, Context context) {
        this.bloodList = bloodList;
        // Only used to get a LayoutInflater in onCreateViewHolder.
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false gives the row the parent's layout params while leaving the attaching
        // to RecyclerView, which requires it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_blood_request, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the list at bind time, so a row always shows the entry now at that position.
        BloodRequstDataListModel request = bloodList.get(position);
        holder.userName.setText(request.getUserName());
        holder.bloodGroup.setText(request.getBloodGroup());
        holder.date.setText(request.getDate());
    }

    @Override
    public int getItemCount() {
        // Must match the list bound by position, or onBindViewHolder would index past its end.
        return bloodList.size();
    }

    /**
     * Looks up the three text views once per holder, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView userName, bloodGroup, date;

        ViewHolder(View itemView) {
            super(itemView);
            userName = itemView.findViewById(R.id.tv_blood_user);
            bloodGroup = itemView.findViewById(R.id.tv_blood_group);
            date = itemView.findViewById(R.id.tv_blood_date);
        }
    }
}
