/*
 * RecyclerView adapter that shows each DashboardItemModel as an image and a title inflated from
 * item_dashboard. Each bind puts a new click listener on the row that passes the item's code to
 * the OnDashboardClickListener given by the host. The list and listener are kept as given, and the
 * adapter itself never changes the list.
 */
package com.ixdelin.crest_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.interfaces.OnDashboardClickListener;
import com.ixdelin.crest_it.model.DashboardItemModel;

import java.util.List;

/** Dashboard tiles. A tap reports the tile's code, not its position. */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    private final Context context;
    private final List<DashboardItemModel> dashboardItemList;
    /**
     * Called on every tile tap with that tile's code.
     */
    private final OnDashboardClickListener onDashboardClickListener;

    public DashboardAdapter(Context context, List<DashboardItemModel> dashboardItemList, OnDashboardClickListener onDashboardClickListener) {
        this.context = context;
        this.dashboardItemList = dashboardItemList;
        this.onDashboardClickListener = onDashboardClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot false, because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardItemModel item = dashboardItemList.get(position);
        // setImageResource takes a resource id, so getDrawable must return a drawable resource id,
        // not a bitmap or path.
        holder.image.setImageResource(item.getDrawable());
        holder.title.setText(item.getTitle());
        // Replaced on every bind, so a recycled row reports the code of the item it shows now, not
        // of an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured when the row is bound and read again only when it is
                // tapped.
                onDashboardClickListener.onDashBoardItem(item.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the same list that binding indexes by position.
        return dashboardItemList.size();
    }

    /**
     * Looks up the image and title views once per holder, so each bind only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_dashboard);
            title = itemView.findViewById(R.id.tv_dashboard_title);
        }
    }
}
