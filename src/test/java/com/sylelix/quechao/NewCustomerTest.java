/*
 * Drives the new-customer screens of the app in Robolectric and checks what they show and save.
 * menu() logs in at shop 2001 and opens the 新客户开发 entry from the home report list. form() opens
 * the add form from that menu, basics() and recordRest() fill it through one picker screen after
 * another, and save() returns the text of the dialog that answers the save button. Each test must
 * assign the menu field before calling form(), because form() and the later row taps all go
 * through it. stockBefore keeps the first gift stock seen, so the last check can compare against
 * it.
 */
package com.sylelix.quechao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.nestle.activity.AddShopDetailActivity;
import com.sylelix.nestle.activity.CameraViewActivity;
import com.sylelix.nestle.activity.HomeActivity;
import com.sylelix.nestle.calendar.CalendarActivity;
import com.sylelix.nestle.calendar.CalendarView;
import com.sylelix.nestle.calendar.CustomDate;
import com.sylelix.nestle.calendar.CustomViewPagerAdapter;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.sylelix.quechao.activity.CityActivity;
import com.sylelix.quechao.activity.NewCusAddActivity;
import com.sylelix.quechao.activity.NewCusAddGiftActivity;
import com.sylelix.quechao.activity.NewCusAddNewBrandActivity;
import com.sylelix.quechao.activity.NewCusAddStatusActivity;
import com.sylelix.quechao.activity.NewCusCountActivity;
import com.sylelix.quechao.activity.NewCusDetailActivity;
import com.sylelix.quechao.activity.NewCustomerActivity;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewCustomerTest extends AppTest {

    /**
     * The sub-menu every test opens first; form() taps its row 0, and the first test also taps row
     * 2 for the customer list and row 1 for the counts.
     */
    private NewCustomerActivity menu;
    /**
     * -1 means the stock has not been read yet, and recordRest reads it only on its first call.
     * JUnit builds a new instance for each test, so the value never carries from one test to the
     * next. In the first test it holds the stock before any gift is given; the two new customers
     * take 2 and 1, and the final check expects stockBefore - 3.
     */
    private int stockBefore = -1;

    /** Logged in, at the shop 2001, the new-customer sub-menu opened from the report list. */
    private NewCustomerActivity menu() {
        // atFirstShop is expected to store ShopID "2001" in shared preferences; the default ""
        // makes the check fail if no shop is stored.
        atFirstShop();
        assertEquals("2001", SharedPreferencesUtil.getString(app, "ShopID", ""));
        HomeActivity reports = start(HomeActivity.class, new Intent());
        ListView rows = reports.findViewById(R.id.lv_home);
        // The entry is found by its label, so the rows must be loaded before the scan starts.
        waitFor(() -> rows.getAdapter().getCount() > 0);
        int i = 0;
        // There is no bound on i, so the loop depends on a row labelled 新客户开发 being present.
        while (!"新客户开发".equals(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_home_content_item)).getText().toString()))
            i++;
        // getView with a null convertView builds a fresh row, and that row's own click handler
        // opens the sub-menu.
        rows.getAdapter().getView(i, null, rows).performClick();
        NewCustomerActivity menu = open(reports, NewCustomerActivity.class);
        // Waits for the sub-menu's list to fill, so callers can tap its rows at once.
        loaded(menu, R.id.listview);
        return menu;
    }

    /**
     * Waits until the list has an adapter with at least one row, then returns that adapter cast to
     * BaseAdapter, which fails if the adapter is of another type.
     */
    private static BaseAdapter loaded(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return (BaseAdapter) list.getAdapter();
    }

    /** Taps row i of a list whose rows carry their own click handler. */
    private static void tap(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        // performClick on a freshly built row reaches only handlers set on the row itself; lists
        // that listen on the ListView (the city lists) need performItemClick instead.
        loaded(screen, listId).getView(i, null, list).performClick();
        idle();
    }

    /**
     * Clicks the field with the given id on the form and returns the screen that the click
     * launched, as the given activity type.
     */
    private <T extends Activity> T pick(Activity form, int id, Class<T> type) {
        click(form, id);
        return open(form, type);
    }

    private NewCusAddActivity form() {
        tap(menu, R.id.listview, 0);
        return open(menu, NewCusAddActivity.class);
    }

    /** Customer type 0, name, baby birthday, city and phone A. */
    private void basics(NewCusAddActivity form, String name, String phone, LocalDate birthday) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        // Row 0 of the type list is chosen, and its result goes back to the form through handBack.
        NewCusAddStatusActivity types = pick(form, R.id.status, NewCusAddStatusActivity.class);
        tap(types, R.id.listview, 0);
        handBack(form, types);
        CalendarActivity calendar = pick(form, R.id.data, CalendarActivity.class);
        // getMonthValue is 1 to 12, so CustomDate gets a 1-based month here.
        calendar.clickDate(new CustomDate(birthday.getYear(), birthday.getMonthValue(), birthday.getDayOfMonth()));
        // The calendar's left title button is clicked before handing back; the goods and gift
        // pickers are closed the same way.
        click(calendar, R.id.left);
        handBack(form, calendar);
        // City is a two-level pick: an item click on the province list opens AddShopDetailActivity
        // with its cities.
        CityActivity provinces = pick(form, R.id.city, CityActivity.class);
        loaded(provinces, R.id.list);
        shadowOf((ListView) provinces.findViewById(R.id.list)).performItemClick(0);
        AddShopDetailActivity cities = open(provinces, AddShopDetailActivity.class);
        loaded(cities, R.id.list);
        shadowOf((ListView) cities.findViewById(R.id.list)).performItemClick(0);
        // Results are handed back innermost first, city to province and then province to form,
        // which is the order the screens close.
        handBack(provinces, cities);
        handBack(form, provinces);
        ((EditText) form.findViewById(R.id.phone2)).setText(phone);
    }

    /**
     * Returns the quantity field of the first gift row; setting its text fires that row's
     * watchers, and the refusal test relies on that.
     */
    private EditText giftQty(NewCusAddGiftActivity gifts) {
        ListView list = gifts.findViewById(R.id.listview);
        return loaded(gifts, R.id.listview).getView(0, null, list).findViewById(R.id.edt);
    }

    /** The stock the gift picker shows for its first gift. */
    private static int stock(NewCusAddGiftActivity gifts) {
        ListView list = gifts.findViewById(R.id.listview);
        TextView count = loaded(gifts, R.id.listview).getView(0, null, list).findViewById(R.id.count);
        // The greedy ".*\\D" removes everything up to the last non-digit and keeps the trailing
        // digits, so "库存：15" gives 15. Text that ends in a non-digit leaves "" and parseInt
        // throws.
        return Integer.parseInt(count.getText().toString().replaceAll(".*\\D", ""));
    }

    /** The product bought, gift 奶瓶 × qty and the consent-form photo, then save; returns the dialog's text. */
    private String recordRest(NewCusAddActivity form, String qty) throws Exception {
        NewCusAddNewBrandActivity goods = pick(form, R.id.bname, NewCusAddNewBrandActivity.class);
        tap(goods, R.id.listview, 0);
        click(goods, R.id.left);
        handBack(form, goods);
        NewCusAddGiftActivity gifts = pick(form, R.id.gift, NewCusAddGiftActivity.class);
        // Read once only, before the first gift quantity is typed.
        if (stockBefore < 0) stockBefore = stock(gifts);
        giftQty(gifts).setText(qty);
        click(gifts, R.id.left);
        handBack(form, gifts);

        // External storage is reported as mounted before the photo button is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(form, com.library.R.id.image);
        Intent camera = next(form);
        // Writes a 640×480 JPEG at quality 90 to AppConfig.CAMERA_TEMP before delivering the
        // camera result, so the file is there when the form handles RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The preview is started after the result is handled, so the test waits until a started
        // activity shows up.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        CameraViewActivity preview = open(form, CameraViewActivity.class);
        click(preview, R.id.confirm);
        handBack(form, preview);
        return save(form);
    }

    private static String save(Activity form) {
        // The reset clears earlier dialogs, so getLatestDialog can only return the dialog that
        // answers this save.
        ShadowDialog.reset();
        click(form, R.id.bt_title_right);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.library.R.id.content) != null);
        return dialogText(com.library.R.id.content);
    }

    @Test
    public void customerWithGiftIsRecordedOverwrittenEditedListedAndCounted() throws Exception {
        menu = menu();
        // Two birthdays 30 and 40 days before today, used for the first registration and the
        // overwrite.
        LocalDate born = LocalDate.now().minusDays(30), bornAgain = LocalDate.now().minusDays(40);
        NewCusAddActivity form = form();
        basics(form, "王芳", "13912345678", born);
        assertEquals("新客户登记成功", recordRest(form, "2"));
        // Only the first save is checked against the local store count.
        assertEquals(1, savedLocally());
        form = form();
        basics(form, "李娜", "13987654321", born);
        assertEquals("新客户登记成功", recordRest(form, "1"));

        form = form();
        // Same name and phone as the first customer with a new birthday: the save asks to
        // overwrite and names the old birthday in ISO yyyy-MM-dd form.
        basics(form, "王芳", "13912345678", bornAgain);
        assertEquals("该新客已在系统中存在宝宝生日" + born + ",请确认是否修改?", recordRest(form, "1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The confirm prompt stays the latest dialog until a new one replaces it, so the wait
        // looks for text that starts with 宝宝生日.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.library.R.id.content) != null
                && dialogText(com.library.R.id.content).startsWith("宝宝生日"));
        assertEquals("宝宝生日已由" + born + "修改为" + bornAgain, dialogText(com.library.R.id.content));

        tap(menu, R.id.listview, 2);
        NewCusDetailActivity mine = open(menu, NewCusDetailActivity.class);
        ListView group = loaded(mine, R.id.list).getView(0, null, mine.findViewById(R.id.list)).findViewById(R.id.list);
        // The overwrite did not add a row: the first group still holds two customers, 王芳 and 李娜.
        assertEquals(2, group.getAdapter().getCount());
        int i = 0;
        while (!"王芳".equals(((TextView) group.getAdapter().getView(i, null, group).findViewById(R.id.name)).getText().toString())) i++;
        group.getAdapter().getView(i, null, group).performClick();
        NewCusAddActivity edit = open(mine, NewCusAddActivity.class);
        // The edit form fills in asynchronously, so the check waits for the birthday text.
        waitFor(() -> text(edit, R.id.datatext).length() > 0);
        assertEquals(bornAgain.toString(), text(edit, R.id.datatext));
        assertEquals("13912345678", text(edit, R.id.phone2));
        ((EditText) edit.findViewById(R.id.name)).setText("王芳芳");
        assertEquals("新客户修改成功", save(edit));

        tap(menu, R.id.listview, 1);
        NewCusCountActivity counts = open(menu, NewCusCountActivity.class);
        ListView month = loaded(counts, R.id.list).getView(0, null, counts.findViewById(R.id.list)).findViewById(R.id.list);
        View row = month.getAdapter().getView(0, null, month);
        // substring(0, 7) of the ISO date keeps yyyy-MM, the month label that comes before 待审核.
        assertEquals(LocalDate.now().toString().substring(0, 7) + "待审核", ((TextView) row.findViewById(R.id.type)).getText().toString());
        // Two customers were registered, the overwrite counting as neither.
        assertEquals("2", ((TextView) row.findViewById(R.id.num)).getText().toString());

        // The gift picker is started on its own, with a name and an empty list, only to read the
        // stock left after the saves.
        NewCusAddGiftActivity gifts = start(NewCusAddGiftActivity.class, new Intent().putExtra("name", "赠品")
                .putExtra("list", new ArrayList<>()));
        assertEquals(stockBefore - 3, stock(gifts));
    }

    @Test
    public void wrongPhoneLengthAndGiftAboveStockAreRefused() {
        menu = menu();
        NewCusAddActivity form = form();
        // A 10-digit phone A is one short of the 11 that save requires.
        basics(form, "王芳", "1391234567", LocalDate.now().minusDays(30));
        assertEquals("手机号A长度不能超出或少于11位", save(form));
        // The refusal dialog is dismissed, so the same form can be used again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        NewCusAddGiftActivity gifts = pick(form, R.id.gift, NewCusAddGiftActivity.class);
        String above = String.valueOf(stock(gifts) + 1);
        EditText qty = giftQty(gifts);
        qty.setText(above);
        assertEquals("赠品数量不能超过库存数量", ShadowToast.getTextOfLatestToast());
        // The quantity over stock is refused with a toast, and the field drops its last character:
        // stock 15 gives "16" typed and "1" kept.
        assertEquals(above.substring(0, above.length() - 1), qty.getText().toString());
    }

    @Test
    public void aRefusedPurchaseDateGoesBackToThisMonthWithTheMonthsBesideIt() {
        menu = menu();
        NewCusAddActivity form = form();
        NewCusAddStatusActivity types = pick(form, R.id.status, NewCusAddStatusActivity.class);
        tap(types, R.id.listview, 0);
        handBack(form, types);
        // R.id.data2 opens the calendar for the purchase date, not the baby's birthday.
        CalendarActivity calendar = pick(form, R.id.data2, CalendarActivity.class);
        ViewPager pager = calendar.findViewById(R.id.viewpager);
        // Moves one month ahead without animation, so the next month is showing when its day is
        // clicked.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        CustomDate today = CustomDate.today(), next = today.addMonths(1);
        calendar.clickDate(new CustomDate(next.year, next.month, 7)); // after today: refused
        CalendarView[] months = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getAllItems();
        int at = pager.getCurrentItem();
        // The pager reuses five CalendarViews, picked by page index modulo 5. After the refusal,
        // the current page shows this month and its neighbours show the month before and after.
        // Only months are compared, not years.
        assertEquals(today.month, months[at % 5].getShowDate().month);
        assertEquals(today.addMonths(-1).month, months[(at - 1) % 5].getShowDate().month);
        assertEquals(next.month, months[(at + 1) % 5].getShowDate().month);
    }
}
