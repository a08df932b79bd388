/*
 * Drives the daily out-of-stock report. Each goods row opens DayStockOutDetailActivity for a
 * result, and a flag button is clicked there. The detail's result code and intent are handed back
 * to the report before it is saved. The report is then opened again, and the intents its rows send
 * show whether the flags were kept.
 */
package com.sylelix.quechao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sylelix.AppTest;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.DayStockOutActivity;
import com.sylelix.quechao.activity.DayStockOutDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StockOutTest extends AppTest {

    private DayStockOutActivity open() {
        Intent intent = new Intent().putExtra("MENUID", "MUN_GOODS_DAILY_OOS").putExtra("ReportCode", "RPT_DAILY_OOS")
                .putExtra("MENUNAME", "每日缺断货").putExtra("TYPE", "OOS");
        // The extras that select the daily out-of-stock report.
        DayStockOutActivity report = start(DayStockOutActivity.class, intent);
        ListView goods = report.findViewById(R.id.listview);
        // Waits for the goods list, so rows can be tapped at once.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        return report;
    }

    /** Opens a goods row; the flag screen it starts (and the intent asked for). */
    private ShadowActivity.IntentForResult tap(DayStockOutActivity report, int row) {
        ListView goods = report.findViewById(R.id.listview);
        goods.getAdapter().getView(row, null, goods).performClick();
        // Takes the started-for-result entry, so each tap must be read before the next.
        return shadowOf(report).getNextStartedActivityForResult();
    }

    private void flag(DayStockOutActivity report, int row, int choice) {
        ShadowActivity.IntentForResult asked = tap(report, row);
        DayStockOutDetailActivity detail = start(DayStockOutDetailActivity.class, asked.intent);
        // choice is the id of the flag button to click, such as R.id.oos1 or R.id.cut1.
        click(detail, choice);
        click(detail, R.id.left_new);
        // The detail's own result code and intent are delivered, so a detail that did not set
        // RESULT_OK shows up on the report.
        shadowOf(report).receiveResult(asked.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    @Test
    public void outOfStockAndCutFlagsAreSavedAndComeBack() {
        atShop("2001", "家乐福古北店");
        DayStockOutActivity report = open();
        flag(report, 0, R.id.oos1);
        flag(report, 1, R.id.cut1);
        click(report, R.id.bt_title_right);
        waitFor(() -> dialogShows(R.id.confirm));
        assertEquals("保存成功", dialogText(R.id.content));
        assertEquals(1, savedLocally());

        DayStockOutActivity again = open();
        // On the reopened screen only the intents are read; no detail screen is started.
        Intent first = tap(again, 0).intent, second = tap(again, 1).intent;
        assertTrue(first.getBooleanExtra("GoodsOOS", false));
        // The default true means the check passes only if GoodsCut is present and false, whereas
        // the checks around it default to false and need the flag present and true.
        assertFalse(first.getBooleanExtra("GoodsCut", true));
        assertTrue(second.getBooleanExtra("GoodsCut", false));
    }
}
