/*
 * Tests the report screens whose rows come from the server. Each report is opened from the shop's
 * report list or from the side panel of the shop visit screen, its rows are filled and saved, and
 * a second screen started with the same intent must show the saved values. Filling a row follows a
 * fixed order: tap builds the row's view and clicks it, the test takes the editor intent with next
 * and starts that editor itself, works the editor, and handBack delivers its result to the form.
 * The stock, product survey and new-product screens follow the same pattern of starting, acting
 * and handing back.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.zxing.CaptureActivity;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.NewProductActivity;
import com.sylelix.mvp.activity.QuestionnaireCustomChartActivity;
import com.sylelix.mvp.activity.QuestionnaireSurveyActivity;
import com.sylelix.nestle.activity.CameraViewActivity;
import com.sylelix.nestle.activity.CustomChartActivity;
import com.sylelix.nestle.activity.DayReportActivity;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestle.activity.InventoryActivity;
import com.sylelix.nestle.activity.InventoryDetailActivity;
import com.sylelix.nestle.activity.VisitShopActivity;
import com.sylelix.nestle.activity.VisitShopDetailActivity;
import com.sylelix.nestle.activity.VisitShopDetailActivity3;
import com.sylelix.nestle.bean.ChartList;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarView;
import com.sylelix.nestle.calendar.CustomViewPagerAdapter;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The form reports the server defines column by column, filled through the shared editors, saved and read back. */
public class FormReportTest extends AppTest {

    /** Taps the report of that name in the shop's report list; returns the screen it opens. */
    private Intent report(String name) {
        // Waits for the report list to load, then builds each row's view and clicks the one whose
        // title is the given name.
        HomeActivity reports = start(HomeActivity.class, new Intent());
        ListView list = reports.findViewById(R.id.lv_home);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(reports, R.id.lv_home, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_home_content_item)).getText().toString())) row.performClick();
        }
        return next(reports);
    }

    /** Taps the report of that name in the side panel of a report screen (the shop visit); returns the screen it opens. */
    private Intent fromSidePanel(String name) {
        // Side-panel reports are reached from the shop visit report, so that screen is opened
        // first.
        VisitShopActivity screen = start(VisitShopActivity.class, report("巡店报告"));
        tapInSidePanel(screen, name);
        return next(screen);
    }

    private void tapInSidePanel(Activity screen, String name) {
        // Giving the screen window focus makes it show a popup with the side-panel button. After
        // settle, a click on that button opens a second popup holding the menu list, whose rows
        // are built and matched by their text.
        screen.onWindowFocusChanged(true);
        PopupWindow button = shadowOf(app).getLatestPopupWindow();
        settle();
        button.getContentView().findViewById(R.id.imw).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.plistview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) row.performClick();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T form = start(type, intent);
        ListView rows = form.findViewById(R.id.lv_home);
        // Form rows come from the server, so the form is returned only once its list has rows.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        return form;
    }

    /** The value a row's editor opens with. */
    private static String value(Activity form, int row) {
        // Reads a row without editing it: the Value extra of the editor intent holds the row's
        // current value.
        return tap(form, row).getStringExtra("Value");
    }

    /** Taps a row of the form; returns the editor it opens. */
    private static Intent tap(Activity form, int row) {
        ListView rows = form.findViewById(R.id.lv_home);
        // getView with no recycled view builds a fresh row, and a click on that row starts the
        // row's editor.
        rows.getAdapter().getView(row, null, rows).performClick();
        return next(form);
    }

    private static void handBack(Activity form, Intent editor, Activity done) {
        // Delivers the editor's result code and intent to the form as the answer to the request
        // made with that editor intent, then lets the form handle it.
        shadowOf(form).receiveResult(editor, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Taps a button and returns the text of the dialog that answers (after any progress dialog). */
    private static String answer(Activity screen, int button) {
        // Clearing earlier dialogs keeps waitForDialog from returning an old one.
        ShadowDialog.reset();
        click(screen, button);
        return waitForDialog();
    }

    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Taps the 7th of the month shown (this month) on the calendar's page. */
    private static void tapDay7(CalendarActivity calendar) {
        ViewPager pager = calendar.findViewById(R.id.viewpager);
        // The pager's current page is mapped to one of the adapter's reused month views by taking
        // its index modulo 5.
        CalendarView month = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 5];
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // In a Sunday-first grid of 7 columns and 6 rows, the 1st sits at cell DAY_OF_WEEK -
        // SUNDAY and the 7th sits six cells later. For example, a month that starts on a Wednesday
        // gives 3 + 6 = 9, which is row 1, column 2, so the tap lands at 2.5/7 of the width and
        // 1.5/6 of the height.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 6;
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        // A down event and an up event at that point act as a tap on the day cell.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void typeText(Activity form, int row, String value) {
        Intent edit = tap(form, row);
        // The value typed into the editor's content field reaches the form through the left button
        // and handBack.
        VisitShopDetailActivity text = start(VisitShopDetailActivity.class, edit);
        ((EditText) text.findViewById(com.library.R.id.content)).setText(value);
        click(text, R.id.left);
        handBack(form, edit, text);
    }

    /** Picks an option in the row's choice editor (whichever the form opens). */
    private void choose(Activity form, int row, int option) throws Exception {
        Intent edit = tap(form, row);
        // The choice editor's class differs by row, so it is loaded by the class name in the
        // intent's component.
        Activity choice = start(Class.forName(edit.getComponent().getClassName()).asSubclass(Activity.class), edit);
        ListView options = choice.findViewById(R.id.lv);
        options.getAdapter().getView(option, null, options).performClick();
        handBack(form, edit, choice);
    }

    /** Takes a photo for the row through the camera and its preview (kept); returns the photo's file. */
    private String takePhoto(Activity form, int row) throws Exception {
        Intent edit = tap(form, row);
        VisitShopDetailActivity3 photo = start(VisitShopDetailActivity3.class, edit);
        // Storage is mounted and the camera's file is written by the test: its folder is created
        // first, a 640x480 JPEG is written at AppConfig.CAMERA_TEMP, and RESULT_OK is returned to
        // the camera intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(photo, R.id.img);
        Intent camera = next(photo);
        new File(AppConfig.CAMERA_TEMP).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // After the photo arrives, the editor starts a preview screen, which must be
        // CameraViewActivity. Its confirm keeps the photo and hands it back, then left returns the
        // photo editor's result to the form.
        waitFor(() -> shadowOf(photo).peekNextStartedActivity() != null);
        Intent preview = next(photo);
        assertEquals(CameraViewActivity.class.getName(), preview.getComponent().getClassName());
        CameraViewActivity keep = start(CameraViewActivity.class, preview);
        click(keep, R.id.confirm);
        handBack(photo, preview, keep);
        click(photo, R.id.left);
        handBack(form, edit, photo);
        // The Value extra of the photo editor's result is the photo's file path, which one test
        // deletes.
        return shadowOf(photo).getResultIntent().getStringExtra("Value");
    }

    /** Fills a text, a date from the calendar, a choice and a photo, saves, and checks the dialog. */
    private void fillAndSave(Activity form) throws Exception {
        // Rows 0, 1, 3 and 6 are filled and the others are left empty, which the read-back checks
        // for row 2.
        typeText(form, 0, "货架整洁");

        Intent edit = tap(form, 1);
        assertEquals(CalendarActivity.class.getName(), edit.getComponent().getClassName());
        CalendarActivity calendar = start(CalendarActivity.class, edit);
        // The calendar takes the 7th of this month and gives its result when it is closed with the
        // back key.
        tapDay7(calendar);
        back(calendar);
        handBack(form, edit, calendar);

        // Option 1 of row 3 reads back as 否.
        choose(form, 3, 1);

        takePhoto(form, 6);

        assertEquals("保存成功", answer(form, R.id.bt_title_right));
    }

    private <T extends Activity> void savedValuesComeBack(Class<T> type, Intent intent) {
        T again = open(type, intent);
        // The test waits until the photo row's value is an http URL, the uploaded copy, before it
        // compares the other rows.
        waitFor(() -> value(again, 6).startsWith("http://"));
        assertEquals("货架整洁", value(again, 0));
        // The date is expected on day 07 of the current month, which matches tapDay7.
        assertEquals(new SimpleDateFormat("yyyy-MM-07").format(new Date()), value(again, 1));
        assertEquals("否", value(again, 3));
        assertTrue(value(again, 6).contains("/upload/"));
        assertEquals("", value(again, 2));
    }

    @Test
    public void shopVisitReportIsFilledSavedAndReadBack() throws Exception {
        atFirstShop();
        Intent intent = report("巡店报告");
        VisitShopActivity form = open(VisitShopActivity.class, intent);
        assertEquals(8, ((ListView) form.findViewById(R.id.lv_home)).getAdapter().getCount());
        // Saving the form while it is empty is refused because required rows are blank.
        click(form, R.id.bt_title_right);
        assertEquals("必填数据不能为空", dialogText(com.library.R.id.content));
        // Row 2 accepts numbers from 0 to 100000. The value 200000 is refused with a dialog and
        // the editor stays open, so nothing is handed back and the row stays empty.
        VisitShopDetailActivity amount = start(VisitShopDetailActivity.class, tap(form, 2));
        ((EditText) amount.findViewById(com.library.R.id.content)).setText("200000");
        click(amount, R.id.left);
        assertEquals("输入的数字必须在0 ~ 100000之间，请重新输入", dialogText(com.library.R.id.content));
        assertFalse(amount.isFinishing());
        fillAndSave(form);
        savedValuesComeBack(VisitShopActivity.class, intent);
    }

    @Test
    public void unTickingTheOnlyTickedProblemEmptiesItsRow() throws Exception {
        atFirstShop();
        VisitShopActivity form = open(VisitShopActivity.class, report("巡店报告"));
        // Row 5 is a multiple choice: choosing option 0 ticks 缺货, and choosing it again unticks
        // it.
        choose(form, 5, 0);
        assertEquals("缺货", value(form, 5));
        choose(form, 5, 0); // the same option again, in the 多选 list
        assertEquals("", value(form, 5));
    }

    @Test
    public void firstDaySalesReportIsFilledSavedAndReadBack() throws Exception {
        atFirstShop();
        Intent intent = report("首日上报");
        fillAndSave(open(DayReportActivity.class, intent));
        savedValuesComeBack(DayReportActivity.class, intent);
    }

    @Test
    public void aPhotoThatCannotBeReadIsRefusedAfterTheOtherValuesAreSaved() throws Exception {
        atFirstShop();
        DayReportActivity form = open(DayReportActivity.class, report("首日上报"));
        // The photo file is deleted after the editor has returned its path, so the save reports an
        // upload failure. Reopening the report still shows the text, which was saved in the same
        // save.
        typeText(form, 0, "照片丢失");
        new File(takePhoto(form, 6)).delete();
        assertEquals("图片上传失败", answer(form, R.id.bt_title_right));
        assertEquals("照片丢失", value(open(DayReportActivity.class, report("首日上报")), 0));
    }

    @Test
    public void theSidePanelsFunctionRowOpensNothingAndKeepsTheScreen() {
        atFirstShop();
        // A panel list holding only a function-menu entry, with menu id MUN_APP_FUNCTION, is
        // passed in chartData. Tapping that entry must open nothing and leave the screen running.
        ChartList functions = new ChartList();
        functions.setMenuID("MUN_APP_FUNCTION");
        functions.setMenuName("功能");
        VisitShopActivity screen = start(VisitShopActivity.class, report("巡店报告").putExtra("chartData", new ArrayList<>(List.of(functions))));
        tapInSidePanel(screen, "功能");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void customReportIsFilledSavedAndReadBack() throws Exception {
        atFirstShop();
        // The custom report is reached from the side panel rather than from the report list.
        Intent intent = fromSidePanel("自定义报表");
        fillAndSave(open(CustomChartActivity.class, intent));
        savedValuesComeBack(CustomChartActivity.class, intent);
    }

    /** Scans the code from the survey, agrees to add the product it doesn't know, and opens the new product's form. */
    private NewProductActivity scanAndAdd(QuestionnaireSurveyActivity survey, String code) {
        // The scan is answered by starting the capture screen, typing the code into its field and
        // clicking ok. Dialogs are cleared before the result is handed back, so the question about
        // adding the unknown product is the dialog that gets read, and confirming it starts the
        // new-product screen.
        click(survey, R.id.right);
        Intent scan = next(survey);
        CaptureActivity capture = start(CaptureActivity.class, scan);
        ((EditText) capture.findViewById(com.library.R.id.code)).setText(code);
        click(capture, com.library.R.id.ok);
        ShadowDialog.reset();
        handBack(survey, scan, capture);
        assertEquals("是否添加产品？", waitForDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        return start(NewProductActivity.class, next(survey));
    }

    private static View row(Activity screen, int list, int position) {
        ListView rows = screen.findViewById(list);
        // Builds a fresh view for that position from the list's adapter, as a row that a test can
        // read or click.
        return rows.getAdapter().getView(position, null, rows);
    }

    @Test
    public void goodsStockIsEditedPerGoodsSavedAndReadBack() {
        atFirstShop();
        Intent intent = report("库存管理");
        InventoryActivity stock = start(InventoryActivity.class, intent);
        // The stock list holds three goods once loaded, and saving before anything is changed is
        // refused.
        waitFor(() -> ((ListView) stock.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        assertEquals("请先修改数据", answer(stock, R.id.bt_title_right));
        row(stock, R.id.listview, 1).performClick();
        Intent edit = next(stock);
        InventoryDetailActivity goods = start(InventoryDetailActivity.class, edit);
        assertEquals("婴儿配方奶粉2段 800g", text(goods, R.id.name));
        ((EditText) row(goods, R.id.listview, 0).findViewById(R.id.et_content)).setText("24");
        back(goods);
        handBack(stock, edit, goods);
        assertEquals("保存成功", answer(stock, R.id.bt_title_right));

        InventoryActivity again = start(InventoryActivity.class, intent);
        waitFor(() -> ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount() == 3);
        // After a reload, the edited goods shows 24 between non-breaking spaces, while the first
        // goods, which was not edited, shows nothing there.
        assertTrue(((TextView) row(again, R.id.listview, 1).findViewById(R.id.out)).getText().toString().startsWith("库存:\u00a024\u00a0"));
        assertTrue(((TextView) row(again, R.id.listview, 0).findViewById(R.id.out)).getText().toString().startsWith("库存:\u00a0\u00a0"));
    }

    @Test
    public void surveyFindsScansAddsAProductAndSavesItsForm() throws Exception {
        atFirstShop();
        QuestionnaireSurveyActivity survey = start(QuestionnaireSurveyActivity.class, fromSidePanel("产品调查"));
        ListView products = survey.findViewById(R.id.mListView);
        // The adapter is set only after loading, so it is checked for null first. Two products are
        // listed before any search, and a search for 咖啡 leaves one.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        ((EditText) survey.findViewById(R.id.et_search)).setText("咖啡");
        click(survey, R.id.b_search);
        waitFor(() -> products.getAdapter().getCount() == 1);
        assertEquals("产品名称：速溶咖啡原味", ((TextView) row(survey, R.id.mListView, 0).findViewById(R.id.tv_name)).getText().toString());

        // An unknown code opens the new-product form with that code as its barcode.
        NewProductActivity sku = scanAndAdd(survey, "6900000000017");
        assertEquals("6900000000017", text(sku, R.id.et_Barcode));
        String[][] fields = {{"et_ProductCode", "NP17"}, {"et_width", "20"}, {"et_height", "15"}, {"et_Depth", "10"}, {"tv_Price", "39"}};
        // Each field is found by its id name through getIdentifier and then filled. The name field
        // is not among them, so the first save only shows a toast about required fields and opens
        // no dialog.
        for (String[] f : fields) ((EditText) sku.findViewById(sku.getResources().getIdentifier(f[0], "id", sku.getPackageName()))).setText(f[1]);
        ShadowDialog.reset();
        click(sku, R.id.bt_title_right);
        assertEquals("请填入必填项", ShadowToast.getTextOfLatestToast());
        assertNull("no call is made", ShadowDialog.getLatestDialog());
        ((EditText) sku.findViewById(R.id.et_name)).setText("雀巢新品奶粉");
        assertEquals("产品添加成功", answer(sku, R.id.bt_title_right));

        ((EditText) survey.findViewById(R.id.et_search)).setText("6900000000017");
        click(survey, R.id.b_search);
        waitFor(() -> products.getAdapter().getCount() == 1);
        row(survey, R.id.mListView, 0).findViewById(R.id.ll_contain).performClick();
        Intent intent = next(survey);
        QuestionnaireCustomChartActivity form = open(QuestionnaireCustomChartActivity.class, intent);
        typeText(form, 0, "6");
        // Row 0 takes 6 and row 2 takes option 0, which reads back as 是 after a reload.
        choose(form, 2, 0);
        assertEquals("保存成功", answer(form, R.id.bt_title_right));

        QuestionnaireCustomChartActivity again = open(QuestionnaireCustomChartActivity.class, intent);
        assertEquals("6", value(again, 0));
        assertEquals("是", value(again, 2));
    }

    @Test
    public void aCodeScannedWhileTheListIsEmptyIsTheNewProductsBarCode() {
        atFirstShop();
        QuestionnaireSurveyActivity survey = start(QuestionnaireSurveyActivity.class, fromSidePanel("产品调查"));
        ListView products = survey.findViewById(R.id.mListView);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
        ((EditText) survey.findViewById(R.id.et_search)).setText("没有这个产品");
        ShadowDialog.reset();
        click(survey, R.id.b_search);
        assertEquals("是否添加产品？", waitForDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();

        NewProductActivity sku = scanAndAdd(survey, "6900000000024");
        assertEquals("6900000000024", text(sku, R.id.et_Barcode));
    }
}
