/*
 * Checks work-day scheduling. ShopListActivity, opened under the 排班日期 menu, lists the project's
 * shops with a scheduled-day count, and a row opens DatePickerActivity. There, tapping calendar
 * days toggles them, and the header counts scheduled and remaining days. Leaving the month with
 * unsaved days prompts first; saving finishes the picker, and the shop list shows the new count
 * after it resumes. tap finds a day cell by its text.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.library.widget.datePicker.CalendarView;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.DatePickerActivity;
import com.sylelix.mvp.activity.ShopListActivity;
import com.sylelix.nestlesuper.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkDaysTest extends AppTest {

    private static String dayCount(ShopListActivity shops, int row) {
        ListView list = shops.findViewById(R.id.listview);
        // Builds the row's view and reads its scheduled-day label.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.has_day)).getText().toString();
    }

    /** Taps the day cell of the shown month. */
    private static void tap(CalendarView calendar, int day) {
        // The search starts at child 1, so child 0 is never taken for a week of day cells.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                View cell = week.getChildAt(c);
                // Weeks are scanned in order and the first cell whose text equals the day number
                // is clicked.
                if (((TextView) cell).getText().toString().equals(String.valueOf(day))) {
                    cell.performClick();
                    return;
                }
            }
        }
        // No cell shows that number, which fails the test.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void workingDaysTickedAreCountedAndSaved() {
        login("123456");
        // ProjectID 101 selects the project whose two shops are listed.
        pref("ProjectID", "101");
        ActivityController<ShopListActivity> list = Robolectric.buildActivity(ShopListActivity.class,
                new Intent().putExtra("MENUNAME", "排班日期")).setup();
        ShopListActivity shops = list.get();
        ListView rows = shops.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("已排班天数: 0天", dayCount(shops, 0));

        shadowOf(rows).performItemClick(0);
        // The row click starts the picker later, so the test waits for a started activity before
        // taking it.
        waitFor(() -> shadowOf(shops).peekNextStartedActivity() != null);
        DatePickerActivity picker = start(DatePickerActivity.class, next(shops));
        assertEquals("家乐福古北店", text(picker, R.id.area));
        CalendarView calendar = picker.findViewById(R.id.calendarView);
        for (int day : new int[]{3, 10, 17}) tap(calendar, day);
        // Tapping 10 a second time unticks it, so three ticks and one untick leave 2 days.
        tap(calendar, 10);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals("已排班天数: 2天", text(picker, R.id.has_day));
        // Remaining days are the month's length minus 2, from the device calendar's current month;
        // in a 30-day month that is 28.
        assertEquals("待排班天数: " + (days - 2) + "天", text(picker, R.id.to_day));

        // switching month with unsaved days asks first
        click(picker, R.id.img_select_next_month);
        assertEquals("排班未保存，是否切换?", dialogText(R.id.content));
        // The dialog's extra button with id BaiduMap is pressed instead of confirm; the save that
        // follows still counts 2 days, so the ticks survive the prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();

        click(picker, R.id.bt_title_right);
        waitFor(picker::isFinishing);
        assertEquals("排班保存成功，共2天", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the list reloads the counts; only the first shop gains the 2 days.
        list.pause().resume();
        waitFor(() -> dayCount(shops, 0).equals("已排班天数: 2天"));
        assertEquals("已排班天数: 0天", dayCount(shops, 1));
    }
}
