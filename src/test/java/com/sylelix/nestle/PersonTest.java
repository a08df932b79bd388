/*
 * Runs the personal-centre screens under Robolectric against the app's test backend. The person()
 * and info() helpers log in at the supervisor home and follow the person icon and then the info
 * row. Each test starts every following screen by hand from the intent the previous screen fired,
 * because Robolectric only records started activities and never launches them. The tests cover the
 * wage list, a month's detail and its approval steps, bonus formatting, capturing and masking a
 * bank card, past projects, and logout back through the splash routing.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.HistoryActivity;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.PersonInfoActivity;
import com.sylelix.nestle.activity.BankActivity;
import com.sylelix.nestle.activity.BankUpdateActivity;
import com.sylelix.nestle.activity.IndexActivity;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.activity.NewPersonageActivity;
import com.sylelix.nestle.activity.RegBankNameActivity;
import com.sylelix.nestle.activity.WageActivity;
import com.sylelix.nestle.activity.WageDetailActivity;
import com.sylelix.nestle.activity.WageStatusActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Wages, bank card, profile and KPI, from the home screen's person icon. */
public class PersonTest extends AppTest {

    /**
     * Reaches the person screen from the home screen's person icon, then waits until the seeded
     * user's name is shown, which means the profile request has answered; callers read other
     * fields only after this.
     */
    private NewPersonageActivity person() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.per);
        NewPersonageActivity person = start(NewPersonageActivity.class, next(home));
        waitFor(() -> text(person, R.id.username).contains("张三"));
        return person;
    }

    /**
     * Goes one level deeper, from the person screen's info row to the info screen, which holds the
     * wage, bank and history rows.
     */
    private PersonInfoActivity info() {
        NewPersonageActivity person = person();
        click(person, R.id.rl_info);
        return start(PersonInfoActivity.class, next(person));
    }

    /**
     * The seeded backend returns three wage months, and each amount is split into a whole part and
     * a decimal part, so 3455.75 shows as "3455" and ".75".
     */
    @Test
    public void recentWagesThenOneMonthsItemsAndSteps() {
        PersonInfoActivity info = info();
        click(info, R.id.rl_wage);
        WageActivity wages = start(WageActivity.class, next(info));
        ListView list = loadedList(wages, R.id.wagelist);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("11月", rowText(list, 0, R.id.month));
        assertEquals("3455", rowText(list, 0, R.id.integer));
        assertEquals(".75", rowText(list, 0, R.id.decimals));
        list.performItemClick(null, 0, 0); // a month without a bonus
        // The first month has no bonus, so its detail leaves the bonus line empty instead of
        // showing a zero.
        WageDetailActivity top = start(WageDetailActivity.class, next(wages));
        assertEquals("3455", text(top, R.id.integer));
        assertEquals("", text(top, R.id.MBOSReward));

        // The second month's detail loads its own line items (three in the seed) and a total of
        // 4112.30, split the same way.
        list.performItemClick(null, 1, 0);
        WageDetailActivity detail = start(WageDetailActivity.class, next(wages));
        ListView items = loadedList(detail, R.id.wagedetaillist);
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("4112", text(detail, R.id.integer));
        assertEquals(".30", text(detail, R.id.decimals));

        // The status button opens the approval steps for the month, and the second step is the
        // supervisor review.
        click(detail, R.id.status);
        WageStatusActivity steps = start(WageStatusActivity.class, next(detail));
        assertEquals("督导审核", rowText(loadedList(steps, R.id.wagestatuslist), 1, R.id.CheckStatus));
    }

    /**
     * Starts the detail screen directly with the extras the wage list would pass on, so no list
     * request is involved. A total of "3640" with no decimals gets ".00", and bonus "80" is shown
     * with its label and currency sign.
     */
    @Test
    public void aWholeYuanWageShowsItsBonus() {
        Intent month = new Intent().putExtra("ID", "9002").putExtra("ProjectName", "雀巢奶粉促销").putExtra("Salary_Total", "3640")
                .putExtra("SubmitStatusDes", "付款完成").putExtra("SalaryDate", "2026-10-10").putExtra("MBOSReward", "80"); // as the wage list hands it on
        WageDetailActivity detail = start(WageDetailActivity.class, month);
        assertEquals(".00", text(detail, R.id.decimals));
        assertEquals("MOBS奖金：￥80", text(detail, R.id.MBOSReward));
    }

    @Test
    public void cardPhotographedCorrectedAndBankChosenIsSavedAndShownMasked() throws Exception {
        // External storage is reported as mounted before the photo step of the card update runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonInfoActivity info = info();
        click(info, R.id.rl_bank);
        BankActivity bank = start(BankActivity.class, next(info));
        waitFor(() -> bank.findViewById(R.id.layout).getVisibility() == View.GONE); // no card yet: the answer hides the card
        assertEquals(View.GONE, bank.findViewById(R.id.layout).getVisibility());
        click(bank, R.id.text);
        BankUpdateActivity update = start(BankUpdateActivity.class, next(bank));

        // The photo result goes back under request code 444 and carries the same "path" extra that
        // the photographed intent holds.
        Intent view = photographed(update);
        shadowOf(update).receiveResult(view, 444, new Intent().putExtra("path", view.getStringExtra("path")));
        settle();

        TextView number = update.findViewById(R.id.banknumber);
        // The number is typed with spaces, and the next assertion checks that they are stripped
        // before the number is passed to the bank picker as AccountCode.
        number.setText("6222 0212 3456 7890");
        click(update, R.id.banktype);
        Intent pick = next(update);
        assertEquals("6222021234567890", pick.getStringExtra("AccountCode"));
        RegBankNameActivity banks = start(RegBankNameActivity.class, pick);
        ListView list = loadedList(banks, R.id.banklist);
        // The first bank row shows its check mark. Clicking that row sets the picker's result, and
        // passing the result back fills the bank name on the update screen.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.checked).getVisibility());
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(update).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国工商银行", text(update, R.id.banktype));
        ((TextView) update.findViewById(R.id.bank_BranchView)).setText("古北支行");

        // The first submit with the 16-digit number is refused with a length-mismatch prompt. The
        // old dialog is cleared so the second submit, with a 19-digit number, is judged only by
        // layout2 turning visible.
        click(update, R.id.submit);
        assertTrue(dialogText(R.id.content).contains("长度不一致"));
        ShadowDialog.reset();
        number.setText("6222021234567890123");
        click(update, R.id.submit);
        waitFor(() -> update.findViewById(R.id.layout2).getVisibility() == View.VISIBLE);

        // A fresh bank screen reads the saved card from the backend and masks all but the last
        // four digits, so 6222021234567890123 shows as "****  ****  ****  0123".
        BankActivity shown = start(BankActivity.class, new Intent());
        waitFor(() -> text(shown, R.id.banknumber).length() > 0);
        assertEquals("****  ****  ****  0123", text(shown, R.id.banknumber));
        assertEquals("中国工商银行", text(shown, R.id.bankname));
    }

    @Test
    public void profileShowsTheUserAndPastProjectsAndLogoutLeadsToLogin() {
        PersonInfoActivity info = info();
        click(info, R.id.rl_historyproject);
        HistoryActivity history = start(HistoryActivity.class, next(info));
        // The seeded user has two past projects in the history list.
        assertEquals(2, loadedList(history, R.id.history_listview).getAdapter().getCount());

        // A new person screen is opened, because the earlier one was left on the history screen's
        // path.
        NewPersonageActivity person = person();
        assertTrue(text(person, R.id.promoter_code).endsWith("SH-3749"));
        assertTrue(text(person, R.id.userphone).endsWith("13800000000"));
        // Confirming logout finishes the person screen and empties the stored login flag.
        click(person, R.id.logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(person.isFinishing());
        assertEquals("", SharedPreferencesUtil.getString(app, "loginSuccessTy", ""));
        // With testtype set to "1" and no login flag, the splash screen sends the user to login
        // after its three-second delay, as StartTest also checks.
        pref("testtype", "1");
        IndexActivity splash = start(IndexActivity.class, new Intent());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
