package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.nestle.activity.GiftApplyActivity;
import com.sylelix.nestle.activity.GiftApplyListActivity;
import com.sylelix.nestlesuper.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The gift jobs (J16 to J21), each started as the report list starts it, at the seed promoter's shop 2001. */
public class GiftTest extends AppTest {

    @Before
    public void shopChosen() {
        MainSupervisorActivity home = start(MainSupervisorActivity.class, login("123456"));
        waitFor(() -> text(home, R.id.project).length() > 0);
        settle();
        pref("ShopID", "2001");
        pref("ShopAddress", "上海市长宁区古北路");
        ShadowDialog.reset();
    }

    private static Intent menu(String name, String menuId, String reportCode) {
        return new Intent().putExtra("MENUNAME", name).putExtra("MENUID", menuId).putExtra("ReportCode", reportCode);
    }

    /** The row view a list's adapter makes for a position (its click listeners are the app's). */
    private static View row(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Waits for the app's result dialog and gives its text. */
    private static String result() {
        waitFor(() -> shown() != null);
        return ((TextView) shown().findViewById(R.id.content)).getText().toString();
    }

    private static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.content) != null ? d : null;
    }

    /** Types a quantity into the app's quantity dialog and confirms it. */
    private static void quantity(String n) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.num)).setText(n);
        d.findViewById(R.id.confirm).performClick();
        idle();
    }

    @Test
    public void applicationIsSavedAndShownPending() {
        GiftApplyActivity apply = start(GiftApplyActivity.class, menu("赠品申请", "MUN_GIFT_APPLICATION", "RPT_GIFT_APPLY"));
        settle();
        click(apply, R.id.bottomlayout);
        GiftApplyListActivity list = start(GiftApplyListActivity.class, next(apply));
        waitFor(() -> ((ListView) list.findViewById(R.id.glist)).getAdapter() != null);
        View gifts = row(list, R.id.glist, 1); // the second pair of gifts: 奶粉试用装 and 婴儿围兜
        assertEquals("奶粉试用装", ((TextView) gifts.findViewById(R.id.shopname1)).getText().toString());
        gifts.findViewById(R.id.layout1).performClick();
        quantity("6");
        assertEquals("6", text(list, R.id.count));
        click(list, R.id.submit);
        assertEquals("赠品申请已提交，等待审批", result());

        GiftApplyActivity again = start(GiftApplyActivity.class, menu("赠品申请", "MUN_GIFT_APPLICATION", "RPT_GIFT_APPLY"));
        waitFor(() -> ((ListView) again.findViewById(R.id.giftlistview)).getAdapter().getCount() > 0);
        View pending = row(again, R.id.giftlistview, 0);
        assertEquals("6", ((TextView) pending.findViewById(R.id.count)).getText().toString());
        assertTrue(!again.findViewById(R.id.bottomlayout).isClickable());
    }
}
