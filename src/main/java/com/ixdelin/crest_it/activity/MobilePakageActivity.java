/*
 * Builds a ListView in code from the package_names and package_prices string arrays, paired by
 * index. Each row shows a name, a currency sign and a price; tapping a row starts
 * PakageBuyActivity with the price at that index as the amount. No network call is made: all rows
 * come from resources.
 */
package com.ixdelin.crest_it.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.crest_it.R;

import java.util.ArrayList;
import java.util.List;

/** Internet packages; a tap opens PakageBuyActivity with the package's price as "amount". */
public class MobilePakageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] names = getResources().getStringArray(R.array.package_names);
        String[] prices = getResources().getStringArray(R.array.package_prices);
        List<String> rows = new ArrayList<>();
        // Loops over names, so prices needs at least as many entries; fewer throws
        // ArrayIndexOutOfBoundsException, while extra prices are ignored.
        for (int i = 0; i < names.length; i++) {
            rows.add(names[i] + "  \u09F3" + prices[i]);
        }
        ListView packageList = new ListView(this);
        packageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        packageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MobilePakageActivity.this, PakageBuyActivity.class);
                // The row position indexes prices directly, since the rows were built in the same
                // order; e.g. tapping the third row sends prices[2].
                intent.putExtra("amount", prices[position]);
                startActivity(intent);
            }
        });
        // Set last, once the adapter and click listener are already attached.
        setContentView(packageList);
    }
}
