/*
 * Lists the income kinds from the income_kinds string array. A tap opens IncomeDetailsActivity
 * with the tapped kind's text as its "title" extra.
 */
package com.ixdelin.crest_it.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.ixdelin.crest_it.R;
import com.ixdelin.crest_it.activity.IncomeDetailsActivity;

/** The income kinds; a tap opens that kind's income report. */
public class SalesReportFragment extends ListFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ListFragment supplies its own ListView, so only the adapter is set here;
        // createFromResource fills simple_list_item_1 rows from the array in array order.
        setListAdapter(ArrayAdapter.createFromResource(requireContext(), R.array.income_kinds, android.R.layout.simple_list_item_1));
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        Intent intent = new Intent(getActivity(), IncomeDetailsActivity.class);
        // The extra carries the row's display text rather than its position.
        intent.putExtra("title", l.getItemAtPosition(position).toString());
        startActivity(intent);
    }
}
