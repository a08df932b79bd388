/*
 * Drives the gift screens end to end through the app's own rows, dialogs and buttons: applying for
 * gifts, signing for deliveries and materials, counting stock, handing gifts out and reporting on
 * them. Every test starts from the shop and address set in shopChosen. Several tests read the
 * stock that stockOf shows before and after a step, so their assertions depend on what the backend
 * holds at that moment. Helpers find a row by the text it shows rather than by a fixed position,
 * and build rows straight from the list's adapter so that clicks run the app's listeners. The
 * app's result dialog is read by waiting until one with a content view is showing.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.nestle.activity.GiftApplyActivity;
import com.sylelix.nestle.activity.ActGiftActivity;
import com.sylelix.nestle.activity.GiftApplyListActivity;
import com.sylelix.nestle.activity.GiftSendActivity;
import com.sylelix.nestle.activity.GiftSendAddressActivity;
import com.sylelix.nestle.activity.GiftSendDetailActivity;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.quechao.activity.GiftDailyActivity;
import com.sylelix.quechao.activity.GiftDailyDetailActivity;
import com.sylelix.quechao.activity.GiftDailyDetailItemActivity;
import com.sylelix.quechao.activity.GiftSearchActivity;
import com.sylelix.quechao.activity.InvGiftStockActivity;
import com.sylelix.quechao.activity.InvGiftStockDetailActivity;
import com.sylelix.quechao.activity.InvGiftStockDetailItemActivity;
import com.sylelix.quechao.activity.InvGiftStockDetailItemSelectActivity;
import com.sylelix.nestlesuper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The gift jobs, each started as the report list starts it, at the seed promoter's shop 2001. */
public class GiftTest extends AppTest {

    /**
     * Runs before each test. The address preference is what the address picker lists first in
     * typedAddressIsKeptForTheNextApplicationAndCanBeDeleted. Resetting ShadowDialog keeps a
     * dialog from an earlier test from being read by result() or shown().
     */
    @Before
    public void shopChosen() {
        atShop("2001", "家乐福古北店");
        pref("ShopAddress", "上海市长宁区古北路");
        ShadowDialog.reset();
    }

    /** Taps a report in the report list of the home screen's shop; gives the screen it opens. */
    private Intent fromReportList(String report) {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // The row is looked up by its text once the list has loaded, and clicking the adapter-made
        // row runs the app's listener. Robolectric records rather than launches the intent that
        // click fires, so the caller starts the returned intent itself.
        row(home, R.id.lv_home, position(home, R.id.lv_home, R.id.tv_home_content_item, report)).performClick();
        return next(home);
    }

    /**
     * Builds the three extras the tests give a screen in place of a menu tap; an empty report code
     * is still set as an extra.
     */
    private static Intent menu(String name, String menuId, String reportCode) {
        return new Intent().putExtra("MENUNAME", name).putExtra("MENUID", menuId).putExtra("ReportCode", reportCode);
    }

    /** The row view a list's adapter makes for a position (its click listeners are the app's). */
    private static View row(Activity activity, int list, int position) {
        return row(activity.<ListView>findViewById(list), position);
    }

    /**
     * With null as the recycled view the adapter has no view to reuse, so it builds the row for
     * the position from its data; each call may give a different view object.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Waits for the app's result dialog and gives its text. */
    private static String result() {
        // Polls until shown() finds a showing dialog with a content view; other dialogs do not end
        // the wait.
        waitFor(() -> shown() != null);
        return ((TextView) shown().findViewById(R.id.content)).getText().toString();
    }

    /**
     * Only the latest dialog is looked at, so a result dialog hidden under a newer one is not
     * found. Null comes back when the latest is not showing or has no content view.
     */
    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.content) != null ? d : null;
    }

    /** Types a quantity into the app's quantity dialog and confirms it. */
    private static void quantity(String n) {
        // Takes the latest dialog whatever it is, so it must be called right after the click that
        // opens the quantity dialog and before anything else shows one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.num)).setText(n);
        d.findViewById(R.id.confirm).performClick();
        idle();
    }

    /** The position of the row whose text view shows the given text, once the list is loaded. */
    private static int position(Activity activity, int list, int textView, String text) {
        return position(activity.<ListView>findViewById(list), textView, text);
    }

    private static int position(ListView list, int textView, String text) {
        // Waits for a non-empty adapter, then walks every row comparing the text exactly. The
        // first match wins, so with duplicate labels the lower position is returned; a missing
        // label fails with the label in the message.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((TextView) row(list, i).findViewById(textView)).getText().toString().equals(text)) return i;
        throw new AssertionError(text + " is not listed");
    }


    /**
     * Applies for 6 of the first gift in the second pair row, then reopens the application screen
     * from menu extras. The new application must be its first row with count 6, and the bottom
     * button must no longer be clickable.
     */
    @Test
    public void applicationIsSavedAndShownPending() {
        GiftApplyActivity apply = start(GiftApplyActivity.class, fromReportList("赠品申请"));
        settle();
        click(apply, R.id.bottomlayout);
        // The bottom layout's click only records the next intent; starting it by hand gives the
        // list screen.
        GiftApplyListActivity list = start(GiftApplyListActivity.class, next(apply));
        waitFor(() -> ((ListView) list.findViewById(R.id.glist)).getAdapter() != null);
        View gifts = row(list, R.id.glist, 1); // the second pair of gifts: 奶粉试用装 and 婴儿围兜
        assertEquals("奶粉试用装", ((TextView) gifts.findViewById(R.id.shopname1)).getText().toString());
        // layout1 holds the gift that shopname1 names, 奶粉试用装. Its click opens the quantity dialog
        // that quantity() fills.
        gifts.findViewById(R.id.layout1).performClick();
        quantity("6");
        assertEquals("6", text(list, R.id.count));
        click(list, R.id.submit);
        assertEquals("赠品申请已提交，等待审批", result());

        // Started from menu extras rather than from the report list, so the pending row has to
        // come from saved data, not from the earlier screen.
        GiftApplyActivity again = start(GiftApplyActivity.class, menu("赠品申请", "MUN_GIFT_APPLICATION", "RPT_GIFT_APPLY"));
        waitFor(() -> ((ListView) again.findViewById(R.id.giftlistview)).getAdapter().getCount() > 0);
        View pending = row(again, R.id.giftlistview, 0);
        assertEquals("6", ((TextView) pending.findViewById(R.id.count)).getText().toString());
        assertTrue(!again.findViewById(R.id.bottomlayout).isClickable());
    }

    /**
     * Filters the applications to agreed ones, opens the first one's delivery and signs for it.
     * Saving with a short count is refused until a reason is picked, then succeeds. Reopening the
     * deliveries must show the row as signed, with 14 as its signed count.
     */
    @Test
    public void agreedApplicationsDeliveryIsSignedFor() {
        GiftApplyActivity apply = start(GiftApplyActivity.class, menu("赠品申请", "MUN_GIFT_APPLICATION", "RPT_GIFT_APPLY"));
        settle();
        click(apply, R.id.agree);
        // The filter reloads the list, so the test waits for rows before taking the first.
        waitFor(() -> ((ListView) apply.findViewById(R.id.giftlistview)).getAdapter().getCount() > 0);
        row(apply, R.id.giftlistview, 0).findViewById(R.id.compile).performClick();
        GiftSendActivity deliveries = open(apply, GiftSendActivity.class);
        waitFor(() -> ((ListView) deliveries.findViewById(R.id.sendlist)).getAdapter().getCount() > 0);
        assertEquals("进入签收", ((TextView) row(deliveries, R.id.sendlist, 0).findViewById(R.id.compile)).getText().toString());
        row(deliveries, R.id.sendlist, 0).findViewById(R.id.compile).performClick();
        GiftSendDetailActivity sign = open(deliveries, GiftSendDetailActivity.class);
        ExpandableListView gifts = sign.findViewById(R.id.exListView);
        waitFor(() -> gifts.getExpandableListAdapter().getGroupCount() == 2);
        // one less received than sent: a reason is asked for before anything is sent
        gifts.getExpandableListAdapter().getGroupView(0, false, null, gifts).findViewById(R.id.collectcount).performClick();
        quantity("9");
        click(sign, R.id.savelayout);
        assertEquals("发货量与收货量不一致,请填写差异原因", result());
        // The warning is confirmed before the reason is picked; if it stayed showing, the next
        // result() could return this same text.
        shown().findViewById(R.id.confirm).performClick();
        // The first child of group 0 holds the reason choices. radio2 is picked, and saving is
        // tried again with the same 9.
        gifts.getExpandableListAdapter().getChildView(0, 0, true, null, gifts).findViewById(R.id.radio2).performClick();
        click(sign, R.id.savelayout);
        assertEquals("签收成功", result());

        // The same intent starts a fresh list, so the row is read from reloaded data. Its button
        // text has moved from 进入签收 to 查看记录.
        GiftSendActivity again = start(GiftSendActivity.class, deliveries.getIntent());
        waitFor(() -> ((ListView) again.findViewById(R.id.sendlist)).getAdapter().getCount() > 0);
        View received = row(again, R.id.sendlist, 0);
        assertEquals("查看记录", ((TextView) received.findViewById(R.id.compile)).getText().toString());
        assertEquals("14", ((TextView) received.findViewById(R.id.signcount)).getText().toString());
    }

    /**
     * Signs 4 posters into stock. The current stock is read from the row first; after saving, the
     * row must show an in-quantity of 4 and that stock plus 4. For example, a stock of 20 must
     * become 入库数量 4当前库存 24.
     */
    @Test
    public void materialsAreSignedForIntoStock() {
        GiftDailyActivity menu = start(GiftDailyActivity.class, menu("海报赠品签收", "MUN_MATERIAL_SIGNIN", ""));
        waitFor(() -> ((ListView) menu.findViewById(R.id.lv_job_status)).getAdapter() != null);
        row(menu, R.id.lv_job_status, 0).performClick();
        GiftDailyDetailActivity list = open(menu, GiftDailyDetailActivity.class);
        int poster = position(list, R.id.listview, R.id.name, "促销海报");
        // The greedy regex drops everything up to the last 当前库存 and the non-digits after it,
        // leaving only the stock digits. For example, 入库数量 0当前库存 20 leaves 20.
        String stock = text(row(list, R.id.listview, poster), R.id.text).replaceAll(".*当前库存\\D*", "");
        row(list, R.id.listview, poster).performClick();
        GiftDailyDetailItemActivity item = open(list, GiftDailyDetailItemActivity.class);
        ((EditText) item.findViewById(R.id.et_content)).setText("4");
        click(item, R.id.left);
        handBack(list, item);
        click(list, R.id.bt_title_right);
        assertEquals("签收成功", result());

        GiftDailyDetailActivity again = start(GiftDailyDetailActivity.class, list.getIntent());
        String shown = text(row(again, R.id.listview, position(again, R.id.listview, R.id.name, "促销海报")), R.id.text);
        // The row text uses non-breaking spaces, which are turned into plain spaces before
        // comparing.
        assertEquals("入库数量 4当前库存 " + (Integer.parseInt(stock) + 4), shown.replace('\u00a0', ' '));
    }

    /**
     * Counts two fewer 婴儿围兜 than the expected stock. Saving is refused while no reason is chosen,
     * and the item screen stays open. After 赠品破损 is picked, the count saves and the hand-out
     * screen shows it as the stock: expected 10, counted 8, stock 8.
     */
    @Test
    public void stockCountWithADifferenceNeedsItsReason() {
        InvGiftStockActivity menu = start(InvGiftStockActivity.class, menu("赠品库存", "MUN_CHECK_STOCK", ""));
        waitFor(() -> ((ListView) menu.findViewById(R.id.listview)).getAdapter() != null);
        row(menu, R.id.listview, 0).performClick();
        InvGiftStockDetailActivity list = open(menu, InvGiftStockDetailActivity.class);
        row(list, R.id.listview, position(list, R.id.listview, R.id.name, "婴儿围兜")).performClick();
        InvGiftStockDetailItemActivity item = open(list, InvGiftStockDetailItemActivity.class);
        // text1 shows the expected stock. The typed count is derived from it, so the difference is
        // 2 whatever the data holds.
        int ideal = Integer.parseInt(text(item, R.id.text1));
        ((EditText) item.findViewById(R.id.edit1)).setText(String.valueOf(ideal - 2));
        click(item, R.id.left);
        assertEquals("库存存在差异,请选择差异说明", result());
        assertTrue(!item.isFinishing());
        shown().findViewById(R.id.confirm).performClick();

        click(item, R.id.rel);
        InvGiftStockDetailItemSelectActivity reasons = open(item, InvGiftStockDetailItemSelectActivity.class);
        row(reasons, R.id.listview, position(reasons, R.id.listview, R.id.name, "赠品破损")).performClick();
        click(reasons, R.id.left);
        handBack(item, reasons);
        click(item, R.id.left);
        handBack(list, item);
        click(list, R.id.bt_title_right);
        assertEquals("盘点已保存", result());
        // stockOf opens a fresh hand-out screen, so the counted figure is read back through
        // another screen's data.
        assertEquals(String.valueOf(ideal - 2), stockOf("婴儿围兜"));
    }

    /** The stock the hand-out screen shows for a gift. */
    private String stockOf(String gift) {
        ActGiftActivity out = start(ActGiftActivity.class, menu("赠品派发", "MUN_GIFTS_OUT", "RPT_GIFT_OUT").putExtra("GiftTypeID", "0"));
        return text(row(out, R.id.actlist, position(out, R.id.actlist, R.id.title, gift)), R.id.stock);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Hands a quantity of a gift out; returns the screen. */
    private ActGiftActivity handOut(String gift, String qty) {
        ActGiftActivity out = start(ActGiftActivity.class, menu("赠品派发", "MUN_GIFTS_OUT", "RPT_GIFT_OUT").putExtra("GiftTypeID", "0"));
        ((EditText) row(out, R.id.actlist, position(out, R.id.actlist, R.id.title, gift)).findViewById(R.id.value)).setText(qty);
        click(out, R.id.bt_title_right);
        return out;
    }

    /**
     * Reads the stock, reaches the hand-out through a report screen's side panel, and types stock
     * plus 1: a toast must appear and the field must hold no more than the stock. Handing out 3
     * must then lower the stock by 3, so 50 becomes 47. At a second shop, a 9 typed over a stock
     * of 8 is cleared once the list is redrawn.
     */
    @Test
    public void handOutLowersTheStockAndNoMoreThanTheStockIsTaken() {
        int stock = Integer.parseInt(stockOf("奶粉试用装"));
        // the side panel of a report screen opens the hand-out
        GiftApplyActivity apply = start(GiftApplyActivity.class, fromReportList("赠品申请"));
        // Window focus is given by hand; the floating button is then taken as the latest popup
        // window.
        apply.onWindowFocusChanged(true);
        PopupWindow button = shadowOf(app).getLatestPopupWindow();
        settle();
        button.getContentView().findViewById(R.id.imw).performClick();
        // The side panel is now the latest popup; its list is searched for 赠品派发.
        ListView panel = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.plistview);
        row(panel, position(panel, R.id.text, "赠品派发")).performClick();
        ActGiftActivity out = start(ActGiftActivity.class, next(apply));
        // The panel entry has to pass gift type 0, the same value stockOf and handOut use, or the
        // stocks compared would come from different lists.
        assertEquals("0", out.getIntent().getStringExtra("GiftTypeID"));
        EditText qty = row(out, R.id.actlist, position(out, R.id.actlist, R.id.title, "奶粉试用装")).findViewById(R.id.value);
        qty.setText(String.valueOf(stock + 1));
        assertEquals("赠品数量不能超过库存数量", ShadowToast.getTextOfLatestToast());
        // Prefixing 0 lets an emptied field parse as 0 instead of throwing.
        assertTrue(Integer.parseInt("0" + qty.getText()) <= stock);

        handOut("奶粉试用装", "3");
        assertEquals("派发已保存", result());
        assertEquals(String.valueOf(stock - 3), stockOf("奶粉试用装"));

        atShop("2002", "大润发杨浦店"); // 8 in stock: a one-digit quantity above it is cut to nothing
        ActGiftActivity few = start(ActGiftActivity.class, menu("赠品派发", "MUN_GIFTS_OUT", "RPT_GIFT_OUT").putExtra("GiftTypeID", "0"));
        ((EditText) row(few, R.id.actlist, position(few, R.id.actlist, R.id.title, "奶粉试用装")).findViewById(R.id.value)).setText("9");
        ((EditText) few.findViewById(R.id.keyword)).setText("奶粉"); // the list is drawn again
        idle();
        // After the redraw the 9 is gone from the adapter's data, so the row built anew shows an
        // empty field.
        assertEquals("", text(row(few, R.id.actlist, position(few, R.id.actlist, R.id.title, "奶粉试用装")), R.id.value));
    }

    /**
     * Hands out one 婴儿围兜, then takes the quantity field of a freshly opened hand-out screen and
     * the current stock from stockOf. The report row for today, found by its code GF-802, must
     * show both.
     */
    @Test
    public void reportSumsWhatWasHandedOut() {
        handOut("婴儿围兜", "1");
        assertEquals("派发已保存", result());
        ActGiftActivity out = start(ActGiftActivity.class, menu("赠品派发", "MUN_GIFTS_OUT", "RPT_GIFT_OUT").putExtra("GiftTypeID", "0"));
        EditText today = row(out, R.id.actlist, position(out, R.id.actlist, R.id.title, "婴儿围兜")).findViewById(R.id.value);

        GiftSearchActivity report = start(GiftSearchActivity.class, menu("赠品报表", "MUN_GIFT_REPORT", ""));
        // LocalDate.toString gives the yyyy-MM-dd form. Using it for both start and end limits the
        // report to today.
        String date = java.time.LocalDate.now().toString();
        ((TextView) report.findViewById(R.id.startdate)).setText(date);
        ((TextView) report.findViewById(R.id.overdate)).setText(date);
        click(report, R.id.submit);
        // The code cell shows the code in brackets, so the bracketed text is what is searched.
        int row = position(report, R.id.list, R.id.code, "(GF-802)");
        String counts = text(row(report, R.id.list, row), R.id.count).replace('\u00a0', ' ');
        // The space after the hand-out count stops a prefix match: 派发数量: 1 followed by a space is
        // not found in 派发数量: 12. The whole row text is the failure message.
        assertTrue(counts, counts.contains("派发数量: " + today.getText() + " ") && counts.contains("当前库存: " + stockOf("婴儿围兜")));
    }

    /**
     * Types a new address in the picker, saves it, and checks that the form uses it for an
     * application of 2. Reopening the picker lists it below the shop's default; after the right
     * button it is chosen, deleted and gone from the list.
     */
    @Test
    public void typedAddressIsKeptForTheNextApplicationAndCanBeDeleted() {
        GiftApplyListActivity form = start(GiftApplyListActivity.class, new Intent().putExtra("ReportCode", "RPT_GIFT_APPLY"));
        waitFor(() -> ((ListView) form.findViewById(R.id.glist)).getAdapter() != null);
        click(form, R.id.addressLayout);
        GiftSendAddressActivity picker = open(form, GiftSendAddressActivity.class);
        // Waits until the picker lists the default address from shopChosen's preference; the
        // position itself is not used.
        position(picker, R.id.alist, R.id.address, "上海市长宁区古北路");
        ((EditText) picker.findViewById(R.id.address)).setText("上海市徐汇区漕溪北路88号");
        click(picker, R.id.save);
        handBack(form, picker);
        assertEquals("上海市徐汇区漕溪北路88号", text(form, R.id.address));
        row(form, R.id.glist, 0).findViewById(R.id.layout1).performClick();
        quantity("2");
        click(form, R.id.submit);
        assertEquals("赠品申请已提交，等待审批", result());
        shown().findViewById(R.id.confirm).performClick();

        click(form, R.id.addressLayout);
        GiftSendAddressActivity again = open(form, GiftSendAddressActivity.class);
        int typed = position(again, R.id.alist, R.id.address, "上海市徐汇区漕溪北路88号");
        assertTrue(typed > 0); // the default address stays first
        // After the right button, a row click marks the address and submit deletes it.
        click(again, R.id.right);
        row(again, R.id.alist, typed).performClick();
        click(again, R.id.submit);
        assertEquals("删除成功", result());
        shown().findViewById(R.id.confirm).performClick();
        settle();
        ListView left = again.findViewById(R.id.alist);
        // Every remaining row is checked, since the deleted address could sit at any position.
        for (int i = 0; i < left.getAdapter().getCount(); i++)
            assertTrue(!text(row(left, i), R.id.address).equals("上海市徐汇区漕溪北路88号"));
    }
}
