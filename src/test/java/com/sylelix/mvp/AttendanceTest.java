/*
 * Robolectric tests of the attendance and leave screens, reached through the home menu and checked
 * against rows in the backend Store. Helpers open a menu entry by its label, build list rows
 * through their adapters, find a fragment by type, and read or seed Store tables while holding the
 * store's lock. Some rows other tests count are removed once a test ends, so each test still sees
 * the totals it expects. One login acts as the promoter who clocks in and asks for leave; the
 * other acts as the supervisor who views, corrects and approves.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.ActualizarActivity;
import com.sylelix.mvp.activity.AskForLeaveActivity;
import com.sylelix.mvp.activity.AskForLeaveItemActivity;
import com.sylelix.mvp.activity.AttendanceActivity;
import com.sylelix.mvp.activity.CheckActivity;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.PromoterSelectActivity;
import com.sylelix.mvp.activity.SalaryCheckItemActivity;
import com.sylelix.mvp.activity.ShopNameSelectActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Attendance seen, corrected and approved; leave asked for and reviewed; the promoter 张三 and his supervisor 李四. */
public class AttendanceTest extends AppTest {

    /** The home screen once its menu has loaded, with its notice out of the way. */
    @Override
    protected MainSupervisorActivity home(String user) {
        // menu() below walks this adapter, so it must wait for entries or it would find nothing to
        // click; ShadowDialog.reset then clears dialog state so later getLatestDialog checks see
        // only dialogs the test opened.
        MainSupervisorActivity home = super.home(user);
        waitFor(() -> ((GridView) home.findViewById(R.id.gridView_person)).getAdapter().getCount() > 0);
        ShadowDialog.reset();
        return home;
    }

    /** Taps the home menu entry of that name and opens the screen it starts. */
    private <T extends Activity> T menu(MainSupervisorActivity home, String name, Class<T> screen) {
        GridView grid = home.findViewById(R.id.gridView_person);
        // Every entry whose label matches is clicked, not only the first; each entry is built anew
        // by getView rather than taken from the laid-out grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View entry = grid.getAdapter().getView(i, null, grid);
            if (name.equals(text(entry, com.library.R.id.text))) entry.performClick();
        }
        // The started intent must target the expected class, and the screen is launched from that
        // same intent so it gets whatever extras the menu put in.
        Intent it = next(home);
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return start(screen, it);
    }

    private static View row(ListView list, int i) {
        // Building row i from the adapter with no recycled view means the check does not depend on
        // which rows the ListView has laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of that type; with none, the test fails with an
        // AssertionError naming the type.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<JsonObject> rows(String table, String... nameValue) {
        // Like stored below, the filter takes alternating column names and values.
        Store db = BackendServer.start().store;
        synchronized (db) {
            return db.where(table, nameValue);
        }
    }

    /** A row the stand-in holds as another job stored it (pairs name, value). */
    private static void stored(String table, String... nameValue) {
        JsonObject row = new JsonObject();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last name; every value is stored as a string property.
        for (int i = 0; i < nameValue.length; i += 2) row.addProperty(nameValue[i], nameValue[i + 1]);
        Store db = BackendServer.start().store;
        synchronized (db) {
            db.add(table, row);
        }
    }

    @Test
    public void ownAttendanceShowsTheStoredClockInAndOut() {
        // This login lands on its own page, the one MyFragment holds.
        AttendanceActivity screen = menu(home("13800000000"), "考勤查询", AttendanceActivity.class);
        ListView days = page(screen, com.sylelix.mvp.fragment.MyFragment.class).getView().findViewById(R.id.promoter_list);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        View day = null;
        // The day is found by scanning every row for its date; if no row has it, day stays null
        // and the next line fails with a NullPointerException rather than an assertion.
        for (int i = 0; i < days.getAdapter().getCount(); i++) if ("2026-12-01".equals(text(row(days, i), R.id.workdate))) day = row(days, i);
        View shop = row(day.findViewById(R.id.nlistview), 0);
        assertEquals("家乐福古北店", text(shop, R.id.list_in_shopname));
        assertEquals("08:58:00", text(shop, R.id.work_start_time));
        assertEquals("18:02:00", text(shop, R.id.work_finish_time));
    }

    @Test
    public void aPromotersDayShowsItsSignInPhoto() {
        String photo = "http://app.example/upload/sign-day.jpg";
        stored("Sign", "UserID", "P0001", "PromoterID", "3749", "ProjectID", "101", "ShopID", "2001", "SignTime", "2026-11-03 09:01:00",
                "JobStatusID", "1", "LAT", "31.203869", "LONG", "121.409532", "PhotoLocation", photo); // a clock-in with its photo, as the sign-in screen stores it
        // The supervisor login sees promoters' days on the PromoterFragment page, where the seeded
        // clock-in shows up.
        AttendanceActivity screen = menu(home("13900000000"), "考勤查询", AttendanceActivity.class);
        ListView days = page(screen, com.sylelix.mvp.fragment.PromoterFragment.class).getView().findViewById(R.id.promoter_list);
        waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0);
        int at = 0;
        while (!"2026-11-03".equals(text(row(days, at), R.id.workdate))) at++;
        row(row(days, at).findViewById(R.id.nlistview), 0).findViewById(R.id.jumpButton).performClick();
        com.sylelix.mvp.activity.GeocoderActivity map = start(com.sylelix.mvp.activity.GeocoderActivity.class, next(screen));
        // The click is repeated inside the wait because the photo URL shows up only after loading;
        // each try uses up one started intent, so after the wait the image is clicked again to get
        // a fresh intent to check and start.
        waitFor(() -> {
            map.findViewById(R.id.imageView3).performClick(); // the on-duty photo opens large
            Intent large = shadowOf(map).getNextStartedActivity();
            return large != null && photo.equals(large.getStringExtra("Item_Url"));
        });
        map.findViewById(R.id.imageView3).performClick();
        Intent large = next(map);
        assertEquals(photo, large.getStringExtra("Item_Url"));
        com.sylelix.mvp.activity.TestTitleImgActivity shown = start(com.sylelix.mvp.activity.TestTitleImgActivity.class, large);
        click(shown, R.id.activity_test_title_img); // a tap closes it
        assertTrue(shown.isFinishing());
    }

    @Test
    public void workTimesSetTheClockInAgainstTheShift() {
        stored("WorkSchedule", "PromoterID", "3749", "ShopID", "2001", "ProjectID", "101", "WorkDate", "2026-12-01",
                "PlanInTime", "08:30", "PlanOutTime", "18:30"); // a shift as the schedule screen saves it
        // home is called only to log in, and its result is not used; the ShopID preference is then
        // set to the seeded shift's shop before the work-time screen starts.
        home("13800000000");
        pref("ShopID", "2001");
        com.sylelix.mvp.activity.WorkTimeActivity times = start(com.sylelix.mvp.activity.WorkTimeActivity.class, new Intent());
        ((TextView) times.findViewById(R.id.startdate)).setText("2026-12-01");
        ((TextView) times.findViewById(R.id.overdate)).setText("2026-12-01");
        click(times, R.id.submit);
        ListView days = times.findViewById(R.id.list);
        // With the plan 08:30 to 18:30 and the actual 08:58 to 18:02, the clock-in is 28 minutes
        // late and the clock-out 28 minutes early, so both markers are expected visible.
        waitFor(() -> days.getAdapter().getCount() == 1 && text(row(days, 0), R.id.real_startime).contains("08:58:00"));
        View day = row(days, 0);
        assertTrue(text(day, R.id.plan_startime).contains("08:30"));
        assertEquals(View.VISIBLE, day.findViewById(R.id.later).getVisibility());
        assertEquals(View.VISIBLE, day.findViewById(R.id.early).getVisibility());
    }

    @Test
    public void aCorrectionIsSavedAndShowsInTheAttendance() {
        AttendanceActivity screen = menu(home("13900000000"), "考勤查询", AttendanceActivity.class);
        com.sylelix.mvp.fragment.PromoterFragment promoters = page(screen, com.sylelix.mvp.fragment.PromoterFragment.class);
        settle();
        promoters.getView().findViewById(R.id.attendance_actualizar).performClick();
        // The correction screen is read straight from the started intent, and the shop and
        // promoter pickers are then opened from it in turn.
        ActualizarActivity fix = start(ActualizarActivity.class, shadowOf(screen).getNextStartedActivity());
        click(fix, R.id.actualizar_shopname_select);
        Intent pickShop = next(fix);
        ShopNameSelectActivity shops = start(ShopNameSelectActivity.class, pickShop);
        // Waits for both shops to load, then picks the second one (index 1), whose ShopID the
        // saved correction must carry.
        waitFor(() -> ((ListView) shops.findViewById(R.id.actualizar_list)).getAdapter().getCount() == 2);
        row(shops.findViewById(R.id.actualizar_list), 1).findViewById(R.id.selete).performClick();
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed back to the correction screen by hand; the promoter pick
        // below works the same way.
        shadowOf(fix).receiveResult(pickShop, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        click(fix, R.id.actualizar_promoter_select);
        Intent pickPromoter = next(fix);
        PromoterSelectActivity people = start(PromoterSelectActivity.class, pickPromoter);
        ListView found = people.findViewById(R.id.actualizar_list);
        waitFor(() -> found.getAdapter().getCount() > 0);
        int who = 0;
        while (!"张三".equals(text(row(found, who), R.id.name))) who++;
        row(found, who).findViewById(R.id.selete).performClick();
        shadowOf(fix).receiveResult(pickPromoter, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        ((TextView) fix.findViewById(R.id.attendance_date)).setText("2026-12-02");
        ((TextView) fix.findViewById(R.id.attendance_start_time)).setText("09:00");
        ((TextView) fix.findViewById(R.id.attendance_end_time)).setText("17:30");
        click(fix, R.id.bt_title_right);
        // The saved Retroactive row's beginTime joins the typed date and start time with a space.
        waitFor(() -> !rows("Retroactive", "ShopID", "2002").isEmpty());
        assertEquals("2026-12-02 09:00", rows("Retroactive", "ShopID", "2002").get(0).get("beginTime").getAsString());

        // The fragment is told by hand that the correction screen came back OK, which makes it
        // reload the list; the corrected day must then show its start as 09:00 with seconds added.
        promoters.onActivityResult(888, Activity.RESULT_OK, new Intent());
        ListView days = promoters.getView().findViewById(R.id.promoter_list);
        waitFor(() -> days.getAdapter().getCount() > 1);
        boolean shown = false;
        for (int i = 0; i < days.getAdapter().getCount(); i++)
            if ("2026-12-02".equals(text(row(days, i), R.id.workdate)))
                shown = "09:00:00".equals(text(row(row(days, i).findViewById(R.id.nlistview), 0), R.id.work_start_time));
        assertTrue(shown);
    }

    @Test
    public void aCorrectionLeftWithoutSavingLeavesNoLoadingDialog() {
        AttendanceActivity screen = menu(home("13900000000"), "考勤查询", AttendanceActivity.class);
        com.sylelix.mvp.fragment.PromoterFragment promoters = page(screen, com.sylelix.mvp.fragment.PromoterFragment.class);
        settle();
        promoters.onActivityResult(888, Activity.RESULT_CANCELED, null); // back from the correction screen
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Scrolls the promoters' attendance to its last row, which loads the next page. */
    private static void scrollToEnd(com.sylelix.mvp.fragment.PromoterFragment promoters, ListView days) {
        int n = days.getAdapter().getCount();
        // Reporting the first visible item as 0 with all n items visible puts the last row on
        // screen; the idle scroll state that follows is the pair of calls the fragment's listener
        // needs before it asks for the next page.
        promoters.onScroll(days, 0, n, n);
        promoters.onScrollStateChanged(days, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void theNextPageOfADateQueryKeepsToItsDates() {
        // Twelve sign-ins on twelve days in a row, two more than the first page's ten rows, so a
        // date query over those days needs a second page holding exactly two rows.
        for (int day = 1; day <= 12; day++)
            stored("Sign", "UserID", "P0001", "PromoterID", "3749", "ProjectID", "101", "ShopID", "2001",
                    "SignTime", String.format("2026-10-%02d 09:00:00", day), "JobStatusID", "1");
        try {
            AttendanceActivity screen = menu(home("13900000000"), "考勤查询", AttendanceActivity.class);
            com.sylelix.mvp.fragment.PromoterFragment promoters = page(screen, com.sylelix.mvp.fragment.PromoterFragment.class);
            ListView days = promoters.getView().findViewById(R.id.promoter_list);
            waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 10);
            scrollToEnd(promoters, days); // the second page of all days
            // The unfiltered second page is loaded first, so the date query below starts from a
            // list that has already paged.
            waitFor(() -> days.getAdapter().getCount() > 10 && days.getFooterViewsCount() == 0);
            ((TextView) promoters.getView().findViewById(R.id.start_time)).setText("2026-10-01");
            ((TextView) promoters.getView().findViewById(R.id.end_time)).setText("2026-10-12");
            promoters.getView().findViewById(R.id.submit_check_list).performClick();
            // Submitting the date range resets the list to its first ten rows.
            waitFor(() -> days.getAdapter().getCount() == 10);
            scrollToEnd(promoters, days);
            waitFor(() -> days.getAdapter().getCount() >= 12 && days.getFooterViewsCount() == 0);
            // Exactly twelve: the date query's second page must add only the two remaining days of
            // the range, and none from outside it.
            assertEquals(12, days.getAdapter().getCount());
            for (int i = 0; i < 12; i++) assertTrue(text(row(days, i), R.id.workdate).startsWith("2026-10-"));
        } finally {
            Store db = BackendServer.start().store;
            synchronized (db) {
                // The removal sits in finally, so a failed assertion still leaves the Sign table
                // without these days.
                db.table("Sign").removeIf(sign -> sign.has("SignTime") && sign.get("SignTime").getAsString().startsWith("2026-10-")); // the other tests count these days
            }
        }
    }

    @Test
    public void aSupervisorApprovesThePromotersMonth() {
        // A sign-in stamped with Store.now() puts the shop into the month the check list shows.
        stored("Sign", "UserID", "P0001", "PromoterID", "3749", "ProjectID", "101", "ShopID", "2001", "SignTime", Store.now(), "JobStatusID", "1");
        CheckActivity check = menu(home("13900000000"), "督导验收", CheckActivity.class);
        ListView months = check.findViewById(com.library.R.id.list);
        waitFor(() -> months.getAdapter().getCount() > 0);
        int at = 0;
        while (!"家乐福古北店".equals(text(row(months, at), R.id.shopname))) at++;
        // at is copied into a final local because the lambdas below can only use effectively final
        // variables.
        final int shop = at;
        assertEquals("待审核", text(row(months, shop), R.id.wait_check));
        row(months, shop).findViewById(R.id.check_pass).performClick();
        waitFor(() -> "已审核".equals(text(row(months, shop), R.id.wait_check)));
        assertEquals("已审核", text(row(months, shop), R.id.wait_check));
    }

    private void askForLeave(String remark) {
        AskForLeaveItemActivity ask = start(AskForLeaveItemActivity.class, new Intent());
        // Waits until the project name has loaded before filling in the form.
        waitFor(() -> text(ask, R.id.text_project).length() > 0);
        click(ask, R.id.rl_end_time);
        assertFalse(ShadowDialog.getLatestDialog() instanceof Util.MonPickerDialog); // a picker that shows the day
        // The end is tomorrow; the afternoon end box is ticked after it, and the remark typed next
        // is the key the saved row is later found by, so each call needs its own remark.
        LocalDate end = LocalDate.now().plusDays(1);
        pickDate(end.getYear(), end.getMonthValue(), end.getDayOfMonth());
        click(ask, R.id.cb_end_start02);
        ((TextView) ask.findViewById(R.id.et_instruction)).setText(remark);
        click(ask, R.id.bt_title_right);
        waitFor(() -> !rows("leaves", "Remark", remark).isEmpty() && !ask.loading.isShowing());
        assertFalse(ask.loading.isShowing()); // the answer was shown and the loading dialog closed
    }

    private String status(String remark) {
        // get(0) throws when no leaves row has that remark.
        return rows("leaves", "Remark", remark).get(0).get("STATUS_CN").getAsString();
    }

    @Test
    public void leaveIsSavedSubmittedThenApprovedOrRejectedByTheSupervisor() {
        home("13800000000");
        askForLeave("家中有事");
        askForLeave("看病");
        // A saved leave starts as not submitted; ticking both rows in the list and tapping add
        // moves each one to awaiting review.
        assertEquals("未提交", status("看病"));
        AskForLeaveActivity mine = start(AskForLeaveActivity.class, new Intent());
        ListView list = mine.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The first row runs from today 09:00 to tomorrow 18:00: the form starts on today's
        // morning, and the afternoon end box sets the 18:00 end.
        assertEquals(LocalDate.now() + " 09:00 至 " + LocalDate.now().plusDays(1) + " 18:00", text(row(list, 0), R.id.tv_time));
        for (int i = 0; i < 2; i++) row(list, i).findViewById(R.id.cb_choose).performClick();
        click(mine, R.id.tv_add);
        waitFor(() -> "待审核".equals(status("看病")));
        assertEquals("待审核", status("家中有事"));

        CheckActivity check = menu(home("13900000000"), "督导验收", CheckActivity.class);
        click(check, R.id.tab_leave);
        ListView leaves = check.findViewById(com.library.R.id.list);
        waitFor(() -> leaves.getAdapter() != null && leaves.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Rows are matched by note, not by position: the leave for matters at home is approved
            // with submit, and the other is sent back with return after a written reason is
            // entered.
            boolean approve = text(row(leaves, i), R.id.tv_note).contains("家中有事");
            row(leaves, i).findViewById(R.id.check_detail).performClick();
            SalaryCheckItemActivity review = start(SalaryCheckItemActivity.class, next(check));
            if (!approve) ((TextView) review.findViewById(R.id.et_content)).setText("请补病历");
            click(review, approve ? R.id.b_submit : R.id.b_return);
            // Each wait ends once that leave is no longer awaiting review.
            waitFor(() -> !"待审核".equals(status(approve ? "家中有事" : "看病")));
        }
        assertEquals("已审核", status("家中有事"));
        assertEquals("已驳回", status("看病"));
        // The reason given on rejection is stored in AuditRemark.
        assertEquals("请补病历", rows("leaves", "Remark", "看病").get(0).get("AuditRemark").getAsString());
    }

    @Test
    public void aLeaveMovedBackToItsFirstAfternoonIsSavedAsHalfADay() {
        home("13800000000");
        AskForLeaveItemActivity ask = start(AskForLeaveItemActivity.class, new Intent());
        waitFor(() -> text(ask, R.id.text_project).length() > 0);
        click(ask, R.id.rl_end_time);
        LocalDate tomorrow = LocalDate.now().plusDays(1), today = LocalDate.now();
        pickDate(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        click(ask, R.id.cb_check_start02);
        click(ask, R.id.cb_end_start01); // this afternoon to tomorrow morning
        // This afternoon to tomorrow morning is two half days, so 1.0; moving the end back to
        // today leaves only the afternoon, 0.5, and the saved row keeps 0.5 with an 18:00 end.
        assertEquals("1.0天", text(ask, R.id.tv_days));
        click(ask, R.id.rl_end_time);
        pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth()); // the end moved back to today
        assertEquals("0.5天", text(ask, R.id.tv_days));
        ((TextView) ask.findViewById(R.id.et_instruction)).setText("下午办事");
        click(ask, R.id.bt_title_right);
        waitFor(() -> !rows("leaves", "Remark", "下午办事").isEmpty());
        JsonObject saved = rows("leaves", "Remark", "下午办事").get(0);
        assertEquals("0.5", saved.get("LeaveDay").getAsString());
        assertEquals("18:00", saved.get("EndTime").getAsString());
        Store db = BackendServer.start().store;
        synchronized (db) {
            // The exact saved object is removed so the leave test above still counts two leaves
            // for this promoter.
            db.table("leaves").remove(saved); // the other leave tests count this promoter's leaves
        }
    }

    @Test
    public void aLeaveEndingBeforeItStartsIsRefused() {
        home("13800000000");
        AskForLeaveItemActivity ask = start(AskForLeaveItemActivity.class, new Intent());
        // No end date is picked, so start and end fall on the same day, and an afternoon start
        // with a morning end is refused.
        click(ask, R.id.cb_check_start02);
        click(ask, R.id.cb_end_start01); // from the afternoon to the same morning
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // The afternoon end box stays checked, which shows the morning choice was not applied.
        assertTrue(((android.widget.CheckBox) ask.findViewById(R.id.cb_end_start02)).isChecked());
    }
}
