/*
 * Drives SalesReportActivity for daily, weekly and monthly sales. A screen is started with menu
 * and report extras, and a goods row opens SalesReportDetailActivity for a result. The quantity is
 * typed into the detail's first cell, and the detail's result is handed back by hand. Saving is
 * judged by the dialog text and by the amount the screen shows when opened again. One test follows
 * the barcode button through CaptureActivity and the camera.
 */
package com.sylelix.quechao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.library.zxing.CaptureActivity;
import com.sylelix.AppTest;
import com.sylelix.nestle.action.Good3;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.SalesReportActivity;
import com.sylelix.quechao.activity.SalesReportDetailActivity;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SalesReportTest extends AppTest {

    /**
     * The extras that select the daily sales report.
     */
    private SalesReportActivity open() {
        return report(new Intent().putExtra("MENUID", "MUN_GOODS_DAILY_SALES").putExtra("ReportCode", "RPT_DAILY_SALES")
                .putExtra("MENUNAME", "日销量").putExtra("TYPE", "Sales"));
    }

    private SalesReportActivity report(Intent intent) {
        SalesReportActivity report = start(SalesReportActivity.class, intent);
        ListView goods = report.findViewById(R.id.listview);
        // Waits for the goods list, so rows can be tapped at once.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0);
        return report;
    }

    /** Opens a goods row, types the quantity (its first cell) and comes back with it. */
    private void enter(SalesReportActivity report, int row, String quantity) {
        ListView goods = report.findViewById(R.id.listview);
        goods.getAdapter().getView(row, null, goods).performClick();
        // Takes the intent the row click started for a result and starts the detail screen with
        // it.
        ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        SalesReportDetailActivity detail = start(SalesReportDetailActivity.class, asked.intent);
        ListView cells = detail.findViewById(R.id.listview);
        ((EditText) cells.getChildAt(0).findViewById(R.id.et_content)).setText(quantity);
        click(detail, R.id.left_new);
        // The two activities are started separately, so the detail's result intent is delivered to
        // the report with receiveResult.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
    }

    private void save(SalesReportActivity report) {
        click(report, R.id.bt_title_right);
        // Waits for a dialog with a confirm button, which is where the save result is read.
        waitFor(() -> dialogShows(R.id.confirm));
    }

    @Test
    public void dailySalesOfTwoGoodsAreSavedAndShownAgainWithTheirTotal() {
        atShop("2001", "家乐福古北店");
        SalesReportActivity report = open();
        assertEquals("请于每天22点前填报当天销量", text(report, R.id.tv_sales_report_time));
        enter(report, 0, "5");
        enter(report, 1, "2");
        // The total of 5 and 2 tins of the first two goods, with a thousands separator and two
        // decimals.
        assertEquals("1,856.00元", text(report, R.id.tv_sales_report_amount));
        save(report);
        assertEquals("保存成功", dialogText(R.id.content));
        assertEquals(1, savedLocally());

        SalesReportActivity again = open();
        // The reopened screen loads its saved values asynchronously, so the check waits for the
        // amount.
        waitFor(() -> text(again, R.id.tv_sales_report_amount).length() > 0);
        assertEquals("1,856.00元", text(again, R.id.tv_sales_report_amount));
    }

    @Test
    public void weeklySalesOfACategoryAndMonthlySalesAreSavedForTheirPeriod() {
        atShop("2002", "大润发杨浦店");
        Intent weekly = new Intent().putExtra("MENUID", "MUN_GOODS_WEEK_SALES").putExtra("ReportCode", "RPT_WEEK_SALES")
                .putExtra("MENUNAME", "周销量").putExtra("TYPE", "Sales").putExtra("GoodsTypeID", "11");
        SalesReportActivity week = report(weekly);
        // GoodsTypeID 11 limits the weekly list to two goods.
        assertEquals(2, ((ListView) week.findViewById(R.id.listview)).getAdapter().getCount());
        enter(week, 1, "3");
        save(week);
        assertEquals("保存成功", dialogText(R.id.content));
        // 3 units giving 774.00 means 258.00 a unit.
        assertEquals("774.00元", text(report(weekly), R.id.tv_sales_report_amount));

        Intent monthly = new Intent().putExtra("MENUID", "MUN_GOODS_MONTH_SALES").putExtra("ReportCode", "RPT_MONTH_SALES")
                .putExtra("MENUNAME", "月销量").putExtra("TYPE", "Sales");
        SalesReportActivity month = report(monthly);
        enter(month, 2, "10");
        save(month);
        assertEquals("保存成功", dialogText(R.id.content));
        // Two weekly and monthly saves at shop 2002 give two local saves.
        assertEquals(2, savedLocally());
        // 10 units giving 1,980.00 means 198.00 a unit.
        assertEquals("1,980.00元", text(report(monthly), R.id.tv_sales_report_amount));
    }

    @Test
    public void aQuantityThatIsNoNumberIsRefusedAndTheRefusalShown() {
        atShop("2002", "大润发杨浦店");
        SalesReportActivity report = open();
        enter(report, 0, "abc");
        save(report);
        // Only the end of the message is checked: the rejected text after "不是数字: ".
        assertTrue(dialogText(R.id.content).endsWith("不是数字: abc"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSerialCodeIsScannedFromTheCamerasPicture() throws Exception {
        atShop("2001", "家乐福古北店");
        SalesReportActivity report = open();
        ListView goods = report.findViewById(R.id.listview);
        goods.getAdapter().getView(0, null, goods).performClick();
        SalesReportDetailActivity detail = start(SalesReportDetailActivity.class, shadowOf(report).getNextStartedActivityForResult().intent);
        ((ListView) detail.findViewById(R.id.listview)).getChildAt(2).findViewById(R.id.tiaoxingma).performClick();
        ShadowActivity.IntentForResult scanning = shadowOf(detail).getNextStartedActivityForResult();
        CaptureActivity scan = start(CaptureActivity.class, scanning.intent);
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        // The scanner asks the camera app for a picture, written to the uri in EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // An EAN-13 of 6901011000017 drawn at 400×160; bars.get is true for black modules.
        BitMatrix bars = new MultiFormatWriter().encode("6901011000017", BarcodeFormat.EAN_13, 400, 160);
        Bitmap picture = Bitmap.createBitmap(440, 200, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts transparent and JPEG has no alpha, so the background is
        // painted white first.
        picture.eraseColor(Color.WHITE);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 160; y++)
                if (bars.get(x, y)) picture.setPixel(x + 20, y + 20, Color.BLACK);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // out.getPath() needs a file uri, so the JPEG is written where the scanner will read it.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The scanner's result code and intent are passed on to the detail screen, as Android
        // would do.
        shadowOf(detail).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        click(detail, R.id.left_new);
        // The detail returns its cells as a list of Good3; cell 2 should hold the decoded code.
        List<Good3> cells = (List<Good3>) shadowOf(detail).getResultIntent().getSerializableExtra("list");
        assertEquals("6901011000017", cells.get(2).getValue());
    }
}
