/*
 * Drives the weekly shift schedule screen. nextWeek() opens it from the 排班 entry of a shop's
 * report list, waits for seven day rows and switches to next week through the title list. pick()
 * taps a day's first or second shift and chooses a type in MyClassTimeDialog, and save() returns
 * the text of the dialog that answers the save. Other tests cover an empty report code, leaving
 * before the menu loads, and the server refusing a third shift saved from a screen loaded earlier.
 */
package com.sylelix.quechao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.MyClassTimeDialog;
import com.sylelix.quechao.activity.MyClassViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShiftScheduleTest extends AppTest {

    /** The schedule screen opened from the shop's report list, switched to next week. */
    private MyClassViewActivity nextWeek(String shop) {
        // The shop name is left empty; only the shop id matters here.
        atShop(shop, "");
        HomeActivity home = start(HomeActivity.class, new Intent());
        ListView reports = home.findViewById(R.id.lv_home);
        waitFor(() -> reports.getAdapter().getCount() > 0);
        int row = 0;
        while (!"排班".equals(((TextView) reports.getAdapter().getView(row, null, reports).findViewById(R.id.tv_home_content_item)).getText().toString())) row++;
        reports.getAdapter().getView(row, null, reports).performClick();
        MyClassViewActivity screen = start(MyClassViewActivity.class, next(home));
        ListView days = screen.findViewById(R.id.listview);
        waitFor(() -> days.getAdapter().getCount() == 7);
        assertEquals("请在每周日前排好下周班次", text(screen, R.id.tv_sales_report_time));
        click(screen, R.id.title);
        // Item 1 of the title list is next week. The switch reloads the days, so the test waits
        // until the latest dialog is no longer showing.
        shadowOf((ListView) screen.findViewById(R.id.titlelist)).performItemClick(1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /**
     * Builds a new row view for the given day each time it is called.
     */
    private static View row(MyClassViewActivity screen, int day) {
        ListView days = screen.findViewById(R.id.listview);
        return days.getAdapter().getView(day, null, days);
    }

    /** Taps a day's first or second shift and picks a shift type (0 早班, 1 晚班, 2 休息). */
    private static void pick(MyClassViewActivity screen, int day, int slot, int type) {
        // Slot 0 is the first shift's selector, and any other value the second's.
        row(screen, day).findViewById(slot == 0 ? R.id.timeselect : R.id.timeselect2).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        // The latest dialog must be exactly MyClassTimeDialog, not a subclass.
        assertEquals(MyClassTimeDialog.class, times.getClass());
        shadowOf((ListView) times.findViewById(R.id.dialoglist)).performItemClick(type);
        idle();
    }

    private static String save(MyClassViewActivity screen) {
        click(screen, R.id.bt_title_right);
        // Waits for a showing dialog with a confirm button, not the loading dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null && ShadowDialog.getLatestDialog().isShowing());
        return dialogText(R.id.content);
    }

    @Test
    public void aReportCodeOfNoReportsSaysThereIsNoData() {
        atShop("2001", "");
        // The reset leaves only this screen's dialogs for getLatestDialog.
        ShadowDialog.reset();
        // "[]" is a report code that lists no reports.
        start(MyClassViewActivity.class, new Intent().putExtra("ReportCode", "[]"));
        waitFor(() -> "获取数据为空".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取数据为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
    }

    @Test
    public void leavingBeforeTheMenuHasLoadedClosesTheScreen() {
        atShop("2001", "");
        // Only create runs, and the screen is destroyed at once.
        ActivityController<MyClassViewActivity> screen = Robolectric.buildActivity(MyClassViewActivity.class, new Intent()).create();
        screen.destroy(); // the menu request is still on its way
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void nextWeeksShiftsAreSavedThenShown() {
        MyClassViewActivity screen = nextWeek("2001");
        pick(screen, 0, 0, 0);
        pick(screen, 0, 1, 1);
        // Days 1 to 4 get 早班, and days 5 and 6 get 休息.
        for (int day = 1; day < 7; day++) pick(screen, day, 0, day < 5 ? 0 : 2);
        // Six working shifts (早班 and 晚班 on day 0, 早班 on days 1–4) and two rests add up to 48.00
        // hours. Non-breaking spaces are turned into plain spaces before comparing.
        assertEquals("周累计上班时数: 48.00 小时", text(screen, R.id.time_statistics).replace('\u00a0', ' '));
        // Rests count as shifts: seven first slots and one second slot make 8.
        assertEquals("排班已保存，共8个班次", save(screen));

        MyClassViewActivity again = nextWeek("2001");
        assertEquals("早班", ((TextView) row(again, 0).findViewById(R.id.class1)).getText().toString());
        // time4 on day 0 shows 21:00, from its second shift 晚班.
        assertEquals("21:00", ((TextView) row(again, 0).findViewById(R.id.time4)).getText().toString());
        assertEquals("休息", ((TextView) row(again, 6).findViewById(R.id.class1)).getText().toString());
    }

    @Test
    public void sameShiftTwiceOrAThirdShiftOnADayIsRefused() {
        // Loaded before the other screen saves, so it still shows Monday without shifts.
        MyClassViewActivity stale = nextWeek("2002");
        MyClassViewActivity screen = nextWeek("2002");
        pick(screen, 0, 0, 0);
        pick(screen, 0, 1, 0);
        // Picking 早班 in both slots of a day is refused at once with a dialog.
        assertEquals("同一工作日两个班次的时间不能重复", dialogText(R.id.content));
        pick(screen, 0, 1, 1);
        for (int day = 1; day < 7; day++) pick(screen, day, 0, 2);
        assertEquals("排班已保存，共8个班次", save(screen));
        // a screen loaded before that save adds a third shift to Monday
        for (int day = 0; day < 7; day++) pick(stale, day, 0, 2);
        String refused = save(stale);
        // The refusal text is the failure message, so a wrong reply is shown in full.
        assertTrue(refused, refused.endsWith("每天最多两个班次"));
    }
}
