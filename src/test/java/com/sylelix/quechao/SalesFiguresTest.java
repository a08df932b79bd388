/*
 * Checks screens that read the daily sales reports: the KPI list and the summary of who submitted
 * sales. homeAfterDailySales posts a daily sales order for shop 2001 straight to the backend with
 * HttpTools, checks that it succeeded, and then logs in through home(user). forgetTheSales runs
 * before and after each test and removes shop 2001's saved values from the shared store, so only
 * this test's sale counts.
 */
package com.sylelix.quechao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;
import backend.Store;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.SalesTimeReportActivity;
import com.sylelix.nestle.activity.NewPersonageActivity;
import com.sylelix.nestle.http.HttpTools;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.KPIActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The figures read from the daily sales reports: my KPI and who submitted sales. */
public class SalesFiguresTest extends AppTest {

    /**
     * One backend is started when the class loads, and its store is shared by every test in the
     * class.
     */
    private static final Store STORE = BackendServer.start().store;

    /** Ten tins of 婴儿配方奶粉1段 (268.00 each) sold today at 家乐福古北店, saved as the daily sales screen saves them. */
    private MainSupervisorActivity homeAfterDailySales(String user) {
        String saved = HttpTools.GetContentByPost("http://app.report-host.example/Sales/App/NewAddSaleOrders",
                "{\"SaleDate\":\"" + Store.now() + "\",\"PromoterID\":\"3749\",\"Creator\":\"P0001\",\"Editor\":\"P0001\","
                        + "\"SaleGoodsJsonString\":[{\"GoodsID\":\"1011\",\"GoodsQty\":\"10\",\"GoodsStock\":\"5\",\"Remark\":\"\"}],"
                        + "\"ShopID\":\"2001\",\"ProjectID\":\"101\",\"ReportCode\":\"RPT_DAILY_SALES\"}");
        // The regex keeps only the digit of "success":"N". If there is no such field, replaceAll
        // leaves the whole reply, and the failure message shows it.
        assertEquals("1", saved.replaceAll(".*\"success\":\"(\\d)\".*", "$1"));
        MainSupervisorActivity home = home(user);
        return home;
    }

    /** Only this test's sales count: the daily values other tests saved at 家乐福古北店 are dropped before and after. */
    @Before
    @After
    public void forgetTheSales() {
        // STORE's monitor is held during the removals, so code that locks the same object sees the
        // tables either before or after the clean-up.
        synchronized (STORE) {
            // get("ShopID").getAsString() is called on every row, so each row must carry a ShopID.
            STORE.table("ReportValues").removeIf(v -> v.get("ShopID").getAsString().equals("2001"));
            STORE.table("ReportSaved").removeIf(v -> v.get("ShopID").getAsString().equals("2001"));
        }
    }

    @Test
    public void kpiShowsTargetSalesAndCompletionPerShop() {
        MainSupervisorActivity home = homeAfterDailySales("13800000000");
        click(home, R.id.per);
        NewPersonageActivity person = start(NewPersonageActivity.class, next(home));
        click(person, R.id.rl_kpi);
        KPIActivity kpi = start(KPIActivity.class, next(person));
        ListView list = loadedList(kpi, R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("家乐福古北店", rowText(list, 0, R.id.shopname));
        assertEquals("婴儿奶粉", rowText(list, 0, R.id.goodstypename));
        assertEquals("20000", rowText(list, 0, R.id.targetamt));
        // 10 tins at 268.00 give 2680.00.
        assertEquals("2680.00", rowText(list, 0, R.id.saleamount));
        // 2680 of a 20000 target is 13.4%, shown without its fraction as "13%".
        assertEquals("13%", rowText(list, 0, R.id.dayoverpercent));
        assertEquals("0%", rowText(list, 1, R.id.dayoverpercent));
        // The second row's shop name is hidden, so the shop is named only on its first row.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.shopname).getVisibility());
    }

    @Test
    public void salesSummaryListsWhoSubmittedAndHowMuch() {
        homeAfterDailySales("13900000000");
        SalesTimeReportActivity report = start(SalesTimeReportActivity.class, new Intent());
        ListView list = loadedList(report, com.library.R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("门店名称：家乐福古北店", rowText(list, 0, R.id.t1));
        assertEquals("人员：张三", rowText(list, 0, R.id.t2));
        assertEquals("销量：10", rowText(list, 0, R.id.t3));
        assertEquals("人员：王五", rowText(list, 2, R.id.t2));
        // A person with no sales is still listed, with 0.
        assertEquals("销量：0", rowText(list, 2, R.id.t3));
    }
}
