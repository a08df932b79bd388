/*
 * Drives the supervisor's staff screens end to end under Robolectric: entering a promoter into a
 * shop and taking him out again, filing a resignation with a letter photo, sending an SMS, and
 * adding or removing team members. Each test starts a screen and acts on its views. It takes the
 * intent that screen starts with next, opens the screen that intent names, and checks dialogs,
 * toasts and the rows held in the backend's store. waitFor holds a step until a condition holds,
 * so lists and dialogs that are filled later are in place before the test goes on.
 */
package com.sylelix.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.mvp.bean.Search;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shop staff, as the supervisor seed user. */
public class StaffTest extends AppTest {

    /**
     * Runs before every test, so each one starts from home with the same account string.
     */
    @Before
    public void supervisorHome() {
        home("13900000000");
    }

    /**
     * Fails with both class names when the started intent targets another screen, before the cast
     * could throw instead.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(open(intent));
    }

    /**
     * Reads the named table, as JSON rows, from the store of the server that BackendServer.start()
     * returns, to check what a screen sent.
     */
    private static List<JsonObject> rows(String table) {
        return BackendServer.start().store.table(table);
    }

    @Test
    public void promoterEnteredWithPositionAndDateShowsInTheShopAndLeavesIt() {
        EntryShopActivity entry = start(EntryShopActivity.class, new Intent());
        click(entry, R.id.entry_shop);
        ComeToShopActivity come = open(next(entry), ComeToShopActivity.class);
        // Each picker is worked inside the lambda: the list row whose text matches is found and
        // that row's selete button is clicked.
        pickVia(come, R.id.user_name, p -> clickRow(p.findViewById(com.library.R.id.list), "王五", R.id.selete));
        pickVia(come, R.id.sh_name, p -> clickRow(p.findViewById(com.library.R.id.list), "家乐福古北店", R.id.selete));
        // The position list fills after the picker opens, so the test waits for a first row,
        // builds its view from the adapter and clicks its selete button.
        pickVia(come, R.id.gang_wei, p -> {
            ListView list = p.findViewById(R.id.list_view);
            waitFor(() -> list.getAdapter().getCount() > 0);
            list.getAdapter().getView(0, null, list).findViewById(R.id.selete).performClick();
        });
        // Picking the first position writes its name into project_name.
        assertEquals("促销员", text(come, R.id.project_name));
        click(come, R.id.pro_date);
        // Months are passed as the user sees them: the entry date picked as (2024, 6, 2) is the
        // "2024-06-02" that the leave screen later shows.
        pickDate(2024, 6, 1);
        click(come, R.id.ru_dian_date);
        pickDate(2024, 6, 2);
        click(come, R.id.bt_title_right);
        assertEquals("入店成功", waitForDialog());

        click(entry, R.id.leave_shop);
        // Leaving goes through a search by promoter code, and P0002 is the code that finds 王五.
        SearchActivity shop = open(next(entry), SearchActivity.class);
        ((TextView) shop.findViewById(R.id.search_info_1)).setText("P0002");
        click(shop, R.id.submit);
        ListView list = shop.findViewById(com.library.R.id.list);
        // Results arrive later, and the row's Search bean must carry the shop he was entered into.
        waitFor(() -> index(list, "王五") >= 0);
        assertEquals("家乐福古北店", ((Search) list.getAdapter().getItem(index(list, "王五"))).ShopName);
        clickRow(list, "王五", R.id.selete);
        LeaveShopActivity leave = open(next(shop), LeaveShopActivity.class);
        assertEquals("2024-06-02", text(leave, R.id.to_shop_time));
        click(leave, R.id.leave_shop_time);
        pickDate(2024, 6, 30);
        click(leave, R.id.confirm_to_leave);
        assertEquals("已成功完成离店", waitForDialog());

        // Running the same search again after the leave returns no rows, so the empty prompt
        // shows.
        click(shop, R.id.submit);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("没有找到相关信息", text(shop, R.id.text_prompt));
    }

    @Test
    public void resignationWithItsLetterPhotoIsSaved() throws Exception {
        // The camera step needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LeaveOfficeActivity office = start(LeaveOfficeActivity.class, new Intent());
        clickRow(office.findViewById(com.library.R.id.list), "赵六", R.id.selete);
        ChangCuActivity form = open(next(office), ChangCuActivity.class);
        assertEquals("P0003", text(form, R.id.promoter_code));
        // Committing before a reason is chosen only shows a toast. The waitFor on returnData then
        // holds the test until that field is filled, before the reason popup is opened.
        click(form, R.id.leave_commit);
        assertEquals("请先选择离职原因！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> form.returnData != null);
        click(form, R.id.choose_why);
        // Item 1 of the reason popup is the one shown as 合同到期.
        form.lpw.performItemClick(1);
        assertEquals("合同到期", text(form, R.id.choose_why));

        click(form, R.id.leave_photo);
        // No camera runs: the test writes a 640x480 JPEG where AppConfig.CAMERA_TEMP points and
        // answers the camera intent with RESULT_OK, as a camera would after saving there.
        Intent camera = next(form);
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The upload runs in the background, and committing only after its toast lets the saved
        // row carry the upload path.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(form, R.id.leave_commit);
        assertEquals("赵六离职申请已提交", waitForDialog());
        // The last Dismission row is the one just saved, and its FilePath is checked only for the
        // upload directory.
        JsonObject saved = rows("Dismission").get(rows("Dismission").size() - 1);
        assertEquals("3751", saved.get("PromoterID").getAsString());
        assertEquals("2", saved.get("DismissionID").getAsString());
        assertTrue(saved.get("FilePath").getAsString().contains("/upload/"));
    }

    @Test
    public void smsGoesOnlyToAMobileOfTheRightLength() {
        SMSActivity sms = start(SMSActivity.class, new Intent());
        // The count taken before sending lets the test check that exactly one row was added, and
        // read that row at this index.
        int sent = rows("SMS").size();
        ((TextView) sms.findViewById(R.id.MobileNumber)).setText("1391234567");
        click(sms, R.id.send);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) sms.findViewById(R.id.MobileNumber)).setText("13912345678");
        click(sms, R.id.send);
        waitFor(() -> "发送完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, rows("SMS").size());
        assertEquals("13912345678", rows("SMS").get(sent).get("Mobile").getAsString());
    }

    /** A finger's tap at the middle of the view, given to the list row that holds it. */
    private static void tap(View view) {
        // Starting from the view's centre, the loop adds the left and top offsets of the view and
        // of each ancestor below the row, giving the point in the row's coordinates. For example,
        // a 40x20 button at (100, 10) directly inside the row is tapped at (120, 20). The view
        // must sit inside a ListView row.
        View row = view;
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (; !(row.getParent() instanceof ListView); row = (View) row.getParent()) {
            x += row.getLeft();
            y += row.getTop();
        }
        // A down event and an up event 50 ms later go through the row's own touch dispatch, as a
        // finger would, unlike performClick on the button. idle then lets the work they post run.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aSupervisorTickedBeforeASearchThatHidesHimIsNotSaved() {
        MyTeamActivity team = start(MyTeamActivity.class, new Intent());
        // 王五 is ticked, then a keyword filter hides him and 赵六 is ticked. The dialog must count
        // one save, and the store must hold 赵六's code P0003 but no row for 王五's P0002.
        pickVia(team, R.id.addRoute, p -> {
            ListView choices = p.findViewById(R.id.list_view);
            waitFor(() -> index(choices, "王五") >= 0);
            tap(choices.getChildAt(index(choices, "王五")).findViewById(R.id.mRadioButton));
            ((TextView) p.findViewById(R.id.keyword)).setText("赵六");
            // Waits until the filtered list no longer holds 王五 but does hold 赵六.
            waitFor(() -> index(choices, "王五") < 0 && index(choices, "赵六") >= 0);
            tap(choices.getChildAt(index(choices, "赵六")).findViewById(R.id.mRadioButton));
            click(p, R.id.bt_title_right);
            assertEquals("1条保存成功，失败0条失败！", waitForDialog());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        });
        assertTrue(BackendServer.start().store.where("MyTeam", "PromoterCode", "P0002").isEmpty());
        assertEquals(1, BackendServer.start().store.where("MyTeam", "PromoterCode", "P0003").size());
    }

    @Test
    public void memberAddedToTheTeamShowsAndOneRemovedIsGone() {
        MyTeamActivity team = start(MyTeamActivity.class, new Intent());
        pickVia(team, R.id.addRoute, p -> {
            ListView choices = p.findViewById(R.id.list_view);
            waitFor(() -> index(choices, "王五") >= 0);
            tap(choices.getChildAt(index(choices, "王五")).findViewById(R.id.mRadioButton)); // the tick the user sees
            click(p, R.id.bt_title_right);
            assertEquals("1条保存成功，失败0条失败！", waitForDialog());
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        });
        // A fresh screen loads the team from the server, so the member saved above is listed.
        team = start(MyTeamActivity.class, new Intent());
        ListView list = team.findViewById(R.id.list_view);
        // The row's de_icon asks for confirmation. A second dialog then reports the count; the
        // test waits for its leading "1条" and confirms it before the list is checked.
        clickRow(list, "王五", R.id.de_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> dialogText(com.library.R.id.content).startsWith("1条"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        // index gives -1 when no row of the list holds that text.
        assertEquals(-1, index(list, "王五"));
    }
}
