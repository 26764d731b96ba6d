/*
 * Checks the income report reached from the Sales Report tile. The first kind in the list opens
 * IncomeDetailsActivity titled after it, and that screen loads rows from the server in pages. When
 * no rows remain it stops with a toast. Without a network it shows only a toast and makes no
 * request.
 */
package com.ixdelin.crest_it;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.crest_it.activity.HomeActivity;
import com.ixdelin.crest_it.activity.IncomeDetailsActivity;
import com.ixdelin.crest_it.fragments.SalesReportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class IncomeTest extends AppTestBase {

    /**
     * Scrolls the row into place and idles so its view holder is bound, then reads that row's date
     * text; findViewHolderForAdapterPosition returns null for a row that is not laid out.
     */
    private static String date(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_income_date)).getText().toString();
    }

    @Test
    public void salesReportOpensTheKindAndTheReportPagesTheServersRows() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, login("alice", "alice123")).setup().get();
        home.findViewById(R.id.lnr_sales_report).performClick();
        shadowOf(getMainLooper()).idle();
        SalesReportFragment kinds = (SalesReportFragment) home.getSupportFragmentManager().findFragmentById(R.id.frmLayout_home_container);
        // Clicking position 0 of the kinds list starts the report, passing that kind's title.
        kinds.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("Sponsor Income", intent.getStringExtra("title"));

        IncomeDetailsActivity report = Robolectric.buildActivity(IncomeDetailsActivity.class, intent).setup().get();
        assertEquals("Sponsor Income", report.getSupportActionBar().getTitle());
        RecyclerView rows = report.findViewById(R.id.reportRecycler);
        // The first page holds ten rows. After row 9 is read, the test waits for the count to
        // reach 13, the three rows of the next page.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("2026-11-01", date(rows, 0));
        assertEquals("2026-11-14", date(rows, 9));
        waitFor(() -> rows.getAdapter().getItemCount() == 13);
        assertEquals("2026-11-15", date(rows, 10));
        assertEquals("2026-11-20", date(rows, 12));
        // Once the server has no more rows the report shows this toast and the count stays at 13.
        waitFor(() -> "Reached the limit!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkItSaysSoAndAsksNothing() throws Exception {
        login("alice", "alice123");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check fail before any request is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(IncomeDetailsActivity.class, new Intent().putExtra("title", "Sponsor Income")).setup();
        // Gives background work time to run, then idles the main looper so any posted toast is
        // shown.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals("(*_*) Internet connection problem!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("income_details.php"));
    }
}
