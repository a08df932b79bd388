/*
 * Covers the visit plan against the test backend. The tests pick a project, tick shops into the
 * plan, delete and open plan entries, add a new shop through the province and city pickers, and
 * sign in at a shop. Screens that return a result are run by hand: the test starts the requested
 * screen, reads its result code and intent, and feeds both back with receiveResult. The
 * stub.location system property sets where the sign-in tests place the device, and the @After
 * method clears it so the next test does not inherit it.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.nestle.activity.ALLRouteShopActivity;
import com.sylelix.nestle.activity.AddShopActivity;
import com.sylelix.nestle.activity.AddShopDetailActivity;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestle.activity.LocationActivity;
import com.sylelix.nestle.activity.MainTabActivity;
import com.sylelix.nestle.activity.ProjectActivity;
import com.sylelix.nestle.activity.ReportActivity;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.CopyOfJobStatusActivity;
import com.sylelix.quechao.activity.JobStatusActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class VisitPlanTest extends AppTest {

    @After
    public void home() {
        System.clearProperty("stub.location");
    }

    /**
     * Waits until the list has an adapter with at least the given number of rows, so callers can
     * index rows up to that count.
     */
    private static ListView loaded(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Confirms the latest dialog, then runs pending work so the action behind the confirm has
     * finished before the caller asserts.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    /** Waits for a dialog with the given content view (the prompt of a finished call). */
    private static String prompt() {
        // A showing dialog without a content view does not count, so the wait lasts until the
        // prompt of the finished call appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        return dialogText(R.id.content);
    }

    @Test
    public void shopsTickedIntoThePlanAreShownDeletedAndOpened() {
        login("123456");
        ProjectActivity projects = start(ProjectActivity.class, new Intent());
        ListView list = loaded(projects, R.id.listview, 1);
        assertEquals("雀巢奶粉促销", ((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());
        // The tab screen is built with a controller that the test keeps, so it can pause and
        // resume the screen later to force a reload of the plan.
        shadowOf(list).performItemClick(0);
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, next(projects)).setup();
        MainTabActivity tab = tabs.get();
        waitFor(() -> tab.findViewById(R.id.addRoute).getVisibility() == View.VISIBLE);

        tab.findViewById(R.id.addRoute).performClick();
        // The add-route button starts the all-shops screen for a result, and that screen is
        // started from the recorded request.
        ALLRouteShopActivity all = start(ALLRouteShopActivity.class, shadowOf(tab).getNextStartedActivityForResult().intent);
        ListView shops = loaded(all, R.id.listview, 2);
        assertEquals(View.VISIBLE, all.findViewById(R.id.addShop).getVisibility());
        // Clicking two rows ticks both shops. The title's right button then adds them, and the
        // prompt reports the count of 2.
        row(shops, 0).performClick();
        row(shops, 1).performClick();
        click(all, R.id.bt_title_right);
        assertEquals("已添加2家门店到巡店计划", prompt());
        confirm();
        assertTrue(all.isFinishing());

        // Pausing and resuming reloads the plan, which now lists the two added shops.
        tabs.pause().resume();
        ListView plan = loaded(tab, R.id.listview, 2);
        assertEquals("家乐福古北店", ((TextView) row(plan, 0).findViewById(R.id.tv_content)).getText().toString());
        // The delete icon asks for confirmation first, and once confirmed the plan shrinks to the
        // one remaining shop.
        row(plan, 0).findViewById(R.id.de_icon).performClick();
        assertEquals("确定删除行程吗?", dialogText(R.id.content));
        confirm();
        waitFor(() -> plan.getAdapter().getCount() == 1);
        assertEquals("大润发杨浦店", ((TextView) row(plan, 0).findViewById(R.id.tv_content)).getText().toString());

        // Opening a plan entry stores its shop as the current ShopID and starts the job-status
        // screen, which lists more than one job.
        shadowOf(plan).performItemClick(0);
        assertEquals("2002", com.sylelix.nestle.tool.SharedPreferencesUtil.getString(app, "ShopID", ""));
        JobStatusActivity status = start(JobStatusActivity.class, next(tab));
        assertTrue(loaded(status, R.id.lv_job_status, 1).getAdapter().getCount() > 1);
    }

    @Test
    public void theShopChoiceReloadedAfterAShopIsAddedListsEachShopOnce() {
        login("123456");
        pref("ProjectID", "101");
        ALLRouteShopActivity all = start(ALLRouteShopActivity.class, new Intent());
        ListView shops = loaded(all, R.id.listview, 2);
        // The screen settles before the count is taken, so the test compares finished loads and
        // not a load still running.
        settle();
        int listed = shops.getAdapter().getCount();
        click(all, R.id.addShop);
        Intent add = shadowOf(all).getNextStartedActivityForResult().intent;
        // After the add screen's success answer, the shop list reloads, and the count must stay
        // the same: the reload must not append a second copy of each shop.
        shadowOf(all).receiveResult(add, 997, new Intent().putExtra("success", 1)); // the add screen's answer on a saved shop
        settle();
        assertEquals(listed, shops.getAdapter().getCount());
    }

    /** Signs in through the older job-status screen at the seed shop 2001 (古北), from where the setting puts the device. */
    private CopyOfJobStatusActivity signIn() {
        login("123456");
        pref("ProjectID", "101");
        pref("ShopID", "2001");
        // The "home" extra is set for the first visit; without it, a later visit goes straight to
        // the work list, as the sign-in test below checks.
        CopyOfJobStatusActivity status = start(CopyOfJobStatusActivity.class, new Intent().putExtra("home", true));
        ListView list = loaded(status, R.id.lv_job_status, 1);
        // Clicking the first status row starts the sign-in with the stubbed location.
        row(list, 0).performClick();
        return status;
    }

    @Test
    public void olderSignInStoresItsLogAndOpensTheWorkList() {
        // A point close to shop 2001, so the sign-in falls inside its range.
        System.setProperty("stub.location", "31.1985,121.4035");
        CopyOfJobStatusActivity status = signIn();
        assertEquals("签到操作成功", prompt());
        // On the success prompt, the BaiduMap button opens the location screen titled for sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();
        idle();
        LocationActivity map = start(LocationActivity.class, next(status));
        assertEquals("签到", text(map, R.id.title));
        // the status chosen today leads straight to the work list
        CopyOfJobStatusActivity again = start(CopyOfJobStatusActivity.class, new Intent());
        assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
        // The latest start-of-work sign record for shop 2001 stores the converted latitude and a
        // distance under 100 metres.
        List<JsonObject> signs = BackendServer.start().store.where("Sign", "ShopID", "2001", "MenuName", "上班");
        JsonObject last = signs.get(signs.size() - 1);
        assertEquals(31.2044, Double.parseDouble(last.get("LAT").getAsString()), 0.0001); // 31.1985 in Baidu's frame (bd09ll)
        assertTrue(Integer.parseInt(last.get("NowDistance").getAsString()) < 100);
    }

    @Test
    public void signInOutOfRangeOffersRetriesThenTheExceptionReport() {
        // A point far enough from shop 2001 to fall outside the 1000-metre range that the prompt
        // names.
        System.setProperty("stub.location", "31.3050,121.5190");
        CopyOfJobStatusActivity status = signIn();
        // On the first two refusals the BaiduMap button is relabelled as retry, and each retry
        // signs in again.
        for (int retry = 0; retry < 2; retry++) {
            assertTrue(prompt(), prompt().endsWith("超出1000米的签到范围"));
            assertEquals("重试", text(ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap)));
            ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();
            idle();
        }
        // On the third refusal no retry is offered. Confirming starts the exception report for the
        // start-of-work menu, for a result.
        prompt();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).getVisibility());
        confirm();
        Intent report = shadowOf(status).getNextStartedActivityForResult().intent;
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("上班", report.getStringExtra("MenuName"));
    }

    /**
     * Reads the text of any view that is a TextView; this local helper works on a single view
     * instead of a screen and id.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void newShopNeedsACityThenJoinsTheProjectsShops() {
        login("123456");
        pref("ProjectID", "101");
        AddShopActivity form = start(AddShopActivity.class, new Intent());
        ((TextView) form.findViewById(R.id.shopID)).setText("SH2099");
        ((TextView) form.findViewById(R.id.shopName)).setText("联华静安店");
        ((TextView) form.findViewById(R.id.shopAddress)).setText("上海市静安区南京西路");
        // Saving before a city is chosen is refused with a prompt to pick the city first.
        click(form, R.id.bt_title_right);
        assertEquals("请先选择所在城市", dialogText(R.id.content));
        confirm();

        click(form, R.id.province);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The province list needs at least three rows. Picking the second row opens the city list
        // for that province, titled 江苏省.
        AddShopDetailActivity provinces = start(AddShopDetailActivity.class, pick);
        ListView list = loaded(provinces, R.id.list, 3);
        shadowOf(list).performItemClick(1);
        Intent cityPick = shadowOf(provinces).getNextStartedActivityForResult().intent;
        AddShopDetailActivity cities = start(AddShopDetailActivity.class, cityPick);
        list = loaded(cities, R.id.list, 2);
        assertEquals("江苏省", text(cities.findViewById(R.id.title)));
        shadowOf(list).performItemClick(1);
        // The city screen answers its province screen with 999, and the province screen answers
        // the form with 998, passing the chosen city along. The form then shows 苏州市.
        assertEquals(999, shadowOf(cities).getResultCode());
        shadowOf(provinces).receiveResult(cityPick, 999, shadowOf(cities).getResultIntent());
        assertEquals(998, shadowOf(provinces).getResultCode());
        shadowOf(form).receiveResult(pick, 998, shadowOf(provinces).getResultIntent());
        assertEquals("苏州市", text(form.findViewById(R.id.province)));

        click(form, R.id.bt_title_right);
        // The save is confirmed with the shop's name, and the form ends with result 997. The
        // backend row stores the chosen city's id.
        assertEquals("门店联华静安店已添加", prompt());
        confirm();
        assertEquals(997, shadowOf(form).getResultCode());
        JsonObject shop = BackendServer.start().store.first("shops", "ShopCode", "SH2099");
        assertNotNull(shop);
        assertEquals("3205", shop.get("CityID").getAsString());

        // The new shop joins the project's shops, and typing a keyword narrows the list to the one
        // matching shop.
        ALLRouteShopActivity all = start(ALLRouteShopActivity.class, new Intent());
        ListView found = loaded(all, R.id.listview, 3);
        settle();
        ((TextView) all.findViewById(R.id.keyword)).setText("静安");
        waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("联华静安店", text(row(found, 0).findViewById(R.id.shopname)));
    }
}
