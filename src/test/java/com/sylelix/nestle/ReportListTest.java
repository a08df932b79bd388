/*
 * Checks the shop's report list on the home screen against the test backend: the tick on a report
 * already saved, the screen each report opens, the weekly report's category totals, and the same
 * list in a report screen's side panel. Rows are found by their visible name through named(), so
 * the checks hold whatever order the backend returns the reports in.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import com.sylelix.AppTest;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.CatagoryActivity;
import com.sylelix.quechao.activity.DayStockOutActivity;
import com.sylelix.quechao.activity.SalesReportActivity;

import org.junit.Test;

public class ReportListTest extends AppTest {

    /**
     * Asks the adapter for a new row view, so a row can be read and clicked without the list
     * having been laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the report row showing a name (report list or side panel). */
    private static int named(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The home list and the side panel use different label views, chosen here by the
            // list's own id.
            TextView label = row(list, i).findViewById(list.getId() == R.id.lv_home ? R.id.tv_home_content_item : R.id.text);
            if (name.equals(label.getText().toString())) return i;
        }
        // Fails with the missing report's name instead of returning an index that would break a
        // later lookup.
        throw new AssertionError("no report " + name);
    }

    @Test
    public void reportListShowsTheShopsReportsTicksASavedOneAndOpensThem() {
        atShop("2002", "大润发杨浦店");
        // Marks the daily out-of-stock report as saved for project 101, shop 2002 and user 3749,
        // so that its radio button shows checked.
        BackendServer.start().store.markSaved("RPT_DAILY_OOS", "101", "2002", "3749");
        HomeActivity home = start(HomeActivity.class, new Intent());
        ListView list = home.findViewById(R.id.lv_home);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("大润发杨浦店", text(home, R.id.shop_name));
        // The shop has 18 reports, and the side panel below must list the same number.
        assertEquals(18, list.getAdapter().getCount());
        assertTrue(((RadioButton) row(list, named(list, "每日缺断货")).findViewById(R.id.rb_left)).isChecked());
        assertFalse(((RadioButton) row(list, named(list, "日销量")).findViewById(R.id.rb_left)).isChecked());

        // Daily sales opens the sales report screen with its report code, while weekly sales opens
        // the category screen instead.
        row(list, named(list, "日销量")).performClick();
        Intent daily = next(home);
        assertEquals(SalesReportActivity.class.getName(), daily.getComponent().getClassName());
        assertEquals("RPT_DAILY_SALES", daily.getStringExtra("ReportCode"));
        row(list, named(list, "周销量")).performClick();
        Intent weekly = next(home);
        assertEquals(CatagoryActivity.class.getName(), weekly.getComponent().getClassName());

        // the goods categories of the weekly report and its sales money
        CatagoryActivity categories = start(CatagoryActivity.class, weekly);
        ListView types = categories.findViewById(R.id.lv_job_status);
        waitFor(() -> types.getAdapter() != null && text(categories, R.id.tv_catagory_amount).length() > 0);
        assertEquals(2, types.getAdapter().getCount());
        // Non-breaking spaces in the label are turned into plain spaces before comparing; with no
        // sales in the seed, the total is 0.00.
        assertEquals("销售总金额: 0.00   元", text(categories, R.id.tv_catagory_amount).replace('\u00a0', ' '));

        // the side panel of a report screen lists the same reports, ticked alike, and a tap opens one by its MENUID
        SalesReportActivity report = start(SalesReportActivity.class, daily);
        // The focus change makes the report screen show its floating button as a popup. The screen
        // then settles before that button is clicked, and the click opens the panel as the next
        // popup.
        report.onWindowFocusChanged(true);
        PopupWindow button = shadowOf(app).getLatestPopupWindow();
        settle();
        button.getContentView().findViewById(R.id.imw).performClick();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        ListView menu = panel.getContentView().findViewById(R.id.plistview);
        assertEquals(18, menu.getAdapter().getCount());
        row(menu, named(menu, "每日缺断货")).performClick();
        assertEquals(DayStockOutActivity.class.getName(), next(report).getComponent().getClassName());
        // Opening a report from the panel starts its screen and finishes the current report
        // screen.
        assertTrue(report.isFinishing());
    }
}
