/*
 * Checks the product-freshness report and its per-product detail screen. open launches the report
 * with its menu extras and waits until the goods list has rows. tap clicks the first row and
 * returns the for-result request that click started. Each test starts SalesReportDetailActivity2
 * from that request itself, then puts a date in the detail list's first cell and a quantity in the
 * second. The first test hands the detail result back to the report, saves, and reopens the report
 * to read the values back. The other two check that a quantity over its limit, or typed before its
 * date, is cleared.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.FreshnessActivity;
import com.sylelix.nestle.action.Good3;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.SalesReportDetailActivity2;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FreshnessTest extends AppTest {

    private FreshnessActivity open() {
        // The extras carry the menu id, report code, title, type and goods type that the report
        // screen is opened with.
        Intent intent = new Intent().putExtra("MENUID", "MUN_GOODS_FRESH").putExtra("ReportCode", "RPT_FRESH")
                .putExtra("MENUNAME", "产品新鲜度").putExtra("TYPE", "Fresh").putExtra("GoodsTypeID", "11");
        FreshnessActivity report = start(FreshnessActivity.class, intent);
        ListView goods = report.findViewById(R.id.listview);
        // The goods arrive after start returns, so the list is polled until it has a row; tap
        // depends on row 0 existing.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        return report;
    }

    private static ShadowActivity.IntentForResult tap(FreshnessActivity report) {
        ListView goods = report.findViewById(R.id.listview);
        // getView builds a fresh row for position 0 and its click handler starts the detail screen
        // for a result; the shadow then returns that pending request, whose intent carries the
        // product's cells.
        goods.getAdapter().getView(0, null, goods).performClick();
        return shadowOf(report).getNextStartedActivityForResult();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProductionDateAndItsQuantityAreSavedAndReadBack() {
        atShop("2001", "家乐福古北店");
        FreshnessActivity report = open();
        // The request is kept so its intent can both start the detail screen and be matched when
        // the result is delivered back below.
        ShadowActivity.IntentForResult asked = tap(report);
        SalesReportDetailActivity2 detail = start(SalesReportDetailActivity2.class, asked.intent);
        ListView cells = detail.findViewById(R.id.listview);
        // the date picker writes the picked day into the date cell
        ((TextView) cells.getChildAt(0).findViewById(R.id.TextViewEt_content)).setText("2026-11-01");
        ((EditText) cells.getChildAt(1).findViewById(R.id.et_content)).setText("12");
        // Pressing save on the detail screen asks for confirmation of the shelf quantity total,
        // which here is the single batch of 12.
        click(detail, R.id.left_new);
        assertEquals("此处填写的为货架上对应批次的产品数量，现已填写货架上产品数量累计12，是否确认？", dialogText(R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The detail screen's result intent is delivered to the report under the same request, as
        // the system would on return; without it the report has no entered values to save.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        click(report, R.id.bt_title_right);
        waitFor(() -> dialogShows(R.id.confirm));
        assertEquals("保存成功", dialogText(R.id.content));
        // Exactly one record is stored on the device after the save.
        assertEquals(1, savedLocally());

        // A new report screen is opened and its first row tapped again; the request's list extra
        // holds the cells as Good3 objects, which must now carry the saved values.
        List<Good3> cellsAgain = (List<Good3>) tap(open()).intent.getSerializableExtra("list");
        assertEquals("2026-11-01", cellsAgain.get(0).getValue());
        assertEquals("12", cellsAgain.get(1).getValue());
    }

    @Test
    public void aQuantityAboveItsLimitIsClearedAndNotKept() {
        atShop("2001", "家乐福古北店");
        FreshnessActivity report = open();
        SalesReportDetailActivity2 detail = start(SalesReportDetailActivity2.class, tap(report).intent);
        ListView cells = detail.findViewById(R.id.listview);
        ((TextView) cells.getChildAt(0).findViewById(R.id.TextViewEt_content)).setText("2026-11-01");
        EditText quantity = cells.getChildAt(1).findViewById(R.id.et_content);
        quantity.setText("12345"); // the batch quantity's limit is 9999
        // The field refuses the over-limit entry by emptying itself rather than keeping a
        // shortened number.
        assertEquals("", quantity.getText().toString());
        // Saving with a date but an empty quantity is refused with a dialog instead of finishing
        // the screen.
        click(detail, R.id.left_new);
        assertEquals("批次生产日期和批次产品数量对应的必须要填!", dialogText(R.id.content)); // a date without its quantity
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuantityTypedBeforeItsDateIsClearedAndNotHandedBack() {
        atShop("2001", "家乐福古北店");
        FreshnessActivity report = open();
        SalesReportDetailActivity2 detail = start(SalesReportDetailActivity2.class, tap(report).intent);
        ListView cells = detail.findViewById(R.id.listview);
        EditText quantity = cells.getChildAt(1).findViewById(R.id.et_content);
        quantity.setText("12");
        // Typing a quantity while the date cell above is still empty raises the
        // fill-the-earlier-cell-first dialog.
        assertEquals("请先完成上面内容再进行操作", dialogText(R.id.content));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("", quantity.getText().toString());
        // With both cells empty, save raises no dialog and the screen finishes.
        click(detail, R.id.left_new);
        assertTrue(detail.isFinishing());
        List<Good3> back = (List<Good3>) shadowOf(detail).getResultIntent().getSerializableExtra("list");
        // The handed-back quantity cell is empty, so the 12 typed before the date was not kept.
        assertEquals("", back.get(1).getValue());
    }
}
