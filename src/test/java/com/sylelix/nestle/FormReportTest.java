package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zxing.CaptureActivity;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.NewProductActivity;
import com.sylelix.mvp.activity.QuestionnaireCustomChartActivity;
import com.sylelix.mvp.activity.QuestionnaireSurveyActivity;
import com.sylelix.mvp.bean.ShopDB;
import com.sylelix.nestle.activity.CameraViewActivity;
import com.sylelix.nestle.activity.CustomChartActivity;
import com.sylelix.nestle.activity.DayReportActivity;
import com.sylelix.nestle.activity.InventoryActivity;
import com.sylelix.nestle.activity.InventoryDetailActivity;
import com.sylelix.nestle.activity.QuestionnaireCustomVisitShopDetailActivity2;
import com.sylelix.nestle.activity.VisitShopActivity;
import com.sylelix.nestle.activity.VisitShopDetailActivity;
import com.sylelix.nestle.activity.VisitShopDetailActivity2;
import com.sylelix.nestle.activity.VisitShopDetailActivity3;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.db.DataBaseUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form reports the server defines column by column, filled through the shared editors, saved and read back. */
public class FormReportTest extends AppTest {

    /** Logged in, with the shop chosen as the project list leaves it (preferences and the current shop row). */
    private void loggedInAtShop() {
        login("123456");
        pref("ProjectID", "101");
        pref("ShopID", "2001");
        pref("PlanVisitID", "0");
        ShopDB shop = new ShopDB();
        shop.setProjectID(101);
        shop.setShopID(2001);
        shop.setShopName("家乐福古北店");
        shop.setProjectName("雀巢奶粉促销");
        shop.setUserName("13800000000");
        shop.setLogin(true);
        DataBaseUtil.getFinalDB(app).save(shop);
    }

    /** The intent the report list gives a report screen. */
    private static Intent report(String menuId, String name, String reportCode) {
        return new Intent().putExtra("MENUID", menuId).putExtra("MENUNAME", name).putExtra("ReportCode", reportCode).putExtra("TYPE", "1");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T form = start(type, intent);
        ListView rows = form.findViewById(R.id.lv_home);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        return form;
    }

    /** The value a row's editor opens with. */
    private static String value(Activity form, int row) {
        return tap(form, row).getStringExtra("Value");
    }

    /** Taps a row of the form; returns the editor it opens. */
    private static Intent tap(Activity form, int row) {
        ListView rows = form.findViewById(R.id.lv_home);
        rows.getAdapter().getView(row, null, rows).performClick();
        return next(form);
    }

    private static void handBack(Activity form, Intent editor, Activity done) {
        shadowOf(form).receiveResult(editor, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Fills a text, a date from the calendar, a choice and a photo, saves, and checks the dialog. */
    private void fillAndSave(Activity form) throws Exception {
        Intent edit = tap(form, 0);
        VisitShopDetailActivity text = start(VisitShopDetailActivity.class, edit);
        ((EditText) text.findViewById(com.library.R.id.content)).setText("货架整洁");
        click(text, R.id.left);
        handBack(form, edit, text);

        edit = tap(form, 1);
        assertEquals(CalendarActivity.class.getName(), edit.getComponent().getClassName());
        CalendarActivity calendar = start(CalendarActivity.class, edit);
        calendar.clickDate(new CustomDate(2026, 3, 7));
        back(calendar);
        handBack(form, edit, calendar);

        edit = tap(form, 3);
        VisitShopDetailActivity2 choice = start(VisitShopDetailActivity2.class, edit);
        ListView options = choice.findViewById(R.id.lv);
        options.getAdapter().getView(1, null, options).performClick();
        handBack(form, edit, choice);

        edit = tap(form, 6);
        VisitShopDetailActivity3 photo = start(VisitShopDetailActivity3.class, edit);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(photo, R.id.img);
        Intent camera = next(photo);
        new File(AppConfig.CAMERA_TEMP).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent preview = next(photo);
        assertEquals(CameraViewActivity.class.getName(), preview.getComponent().getClassName());
        CameraViewActivity keep = start(CameraViewActivity.class, preview);
        click(keep, R.id.confirm);
        handBack(photo, preview, keep);
        click(photo, R.id.left);
        handBack(form, edit, photo);

        click(form, R.id.bt_title_right);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("保存成功", dialogText(com.library.R.id.content));
    }

    private <T extends Activity> void savedValuesComeBack(Class<T> type, Intent intent) {
        T again = open(type, intent);
        waitFor(() -> value(again, 6).startsWith("http://"));
        assertEquals("货架整洁", value(again, 0));
        assertEquals("2026-03-07", value(again, 1));
        assertEquals("否", value(again, 3));
        assertTrue(value(again, 6).contains("/upload/"));
        assertEquals("", value(again, 2));
    }

    @Test
    public void shopVisitReportIsFilledSavedAndReadBack() throws Exception {
        loggedInAtShop();
        Intent intent = report("MENU_VISIT_SHOP", "巡店报告", "RPT_VISIT_SHOP");
        VisitShopActivity form = open(VisitShopActivity.class, intent);
        assertEquals(8, ((ListView) form.findViewById(R.id.lv_home)).getAdapter().getCount());
        click(form, R.id.bt_title_right);
        assertEquals("必填数据不能为空", dialogText(com.library.R.id.content));
        fillAndSave(form);
        savedValuesComeBack(VisitShopActivity.class, intent);
    }

    @Test
    public void firstDaySalesReportIsFilledSavedAndReadBack() throws Exception {
        loggedInAtShop();
        Intent intent = report("MUN_FIRST_DAY_REPORT", "首日上报", "RPT_FIRST_DAY");
        fillAndSave(open(DayReportActivity.class, intent));
        savedValuesComeBack(DayReportActivity.class, intent);
    }

    @Test
    public void customReportIsFilledSavedAndReadBack() throws Exception {
        loggedInAtShop();
        Intent intent = report("MUN_DEFINE_REPORT", "自定义报表", "RPT_DEFINE");
        fillAndSave(open(CustomChartActivity.class, intent));
        savedValuesComeBack(CustomChartActivity.class, intent);
    }

    private static View row(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void goodsStockIsEditedPerGoodsSavedAndReadBack() {
        loggedInAtShop();
        Intent intent = report("MUN_GOODS_STOCK", "库存管理", "RPT_GOODS_STOCK");
        InventoryActivity stock = start(InventoryActivity.class, intent);
        waitFor(() -> ((ListView) stock.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        row(stock, R.id.listview, 1).performClick();
        Intent edit = next(stock);
        InventoryDetailActivity goods = start(InventoryDetailActivity.class, edit);
        assertEquals("婴儿配方奶粉2段 800g", text(goods, R.id.name));
        ((EditText) row(goods, R.id.listview, 0).findViewById(R.id.et_content)).setText("24");
        back(goods);
        handBack(stock, edit, goods);
        click(stock, R.id.bt_title_right);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("保存成功", dialogText(com.library.R.id.content));

        InventoryActivity again = start(InventoryActivity.class, intent);
        waitFor(() -> ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        assertTrue(((TextView) row(again, R.id.listview, 1).findViewById(R.id.out)).getText().toString().startsWith("库存:\u00a024\u00a0"));
        assertTrue(((TextView) row(again, R.id.listview, 0).findViewById(R.id.out)).getText().toString().startsWith("库存:\u00a0\u00a0"));
    }

    @Test
    public void surveyFindsScansAddsAProductAndSavesItsForm() throws Exception {
        loggedInAtShop();
        QuestionnaireSurveyActivity survey = start(QuestionnaireSurveyActivity.class, report("MUN_NILSON_REPORT", "尼尔森问卷", "RPT_NILSON"));
        ListView products = survey.findViewById(R.id.mListView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        ((EditText) survey.findViewById(R.id.et_search)).setText("咖啡");
        click(survey, R.id.b_search);
        waitFor(() -> products.getAdapter().getCount() == 1);
        assertEquals("产品名称：速溶咖啡原味", ((TextView) row(survey, R.id.mListView, 0).findViewById(R.id.tv_name)).getText().toString());

        click(survey, R.id.right);
        Intent scan = next(survey);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        ((EditText) capture.findViewById(com.library.R.id.code)).setText("6900000000017");
        click(capture, com.library.R.id.ok);
        handBack(survey, scan, capture);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("是否添加产品？", dialogText(com.library.R.id.content));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        NewProductActivity sku = start(NewProductActivity.class, next(survey));
        assertEquals("6900000000017", text(sku, R.id.et_Barcode));
        String[][] fields = {{"et_ProductCode", "NP-17"}, {"et_width", "20"}, {"et_height", "15"}, {"et_Depth", "10"}, {"tv_Price", "39"}};
        for (String[] f : fields) ((EditText) sku.findViewById(sku.getResources().getIdentifier(f[0], "id", sku.getPackageName()))).setText(f[1]);
        click(sku, R.id.bt_title_right);
        assertEquals("请填入必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) sku.findViewById(R.id.et_name)).setText("雀巢新品奶粉");
        click(sku, R.id.bt_title_right);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("产品添加成功", dialogText(com.library.R.id.content));

        ((EditText) survey.findViewById(R.id.et_search)).setText("6900000000017");
        click(survey, R.id.b_search);
        waitFor(() -> products.getAdapter().getCount() == 1);
        row(survey, R.id.mListView, 0).findViewById(R.id.ll_contain).performClick();
        Intent intent = next(survey);
        QuestionnaireCustomChartActivity form = open(QuestionnaireCustomChartActivity.class, intent);
        Intent edit = tap(form, 0);
        VisitShopDetailActivity count = start(VisitShopDetailActivity.class, edit);
        ((EditText) count.findViewById(com.library.R.id.content)).setText("6");
        click(count, R.id.left);
        handBack(form, edit, count);
        edit = tap(form, 2);
        QuestionnaireCustomVisitShopDetailActivity2 promo = start(QuestionnaireCustomVisitShopDetailActivity2.class, edit);
        ListView options = promo.findViewById(R.id.lv);
        options.getAdapter().getView(0, null, options).performClick();
        handBack(form, edit, promo);
        click(form, R.id.bt_title_right);
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("保存成功", dialogText(com.library.R.id.content));

        QuestionnaireCustomChartActivity again = open(QuestionnaireCustomChartActivity.class, intent);
        assertEquals("6", value(again, 0));
        assertEquals("是", value(again, 2));
    }
}
