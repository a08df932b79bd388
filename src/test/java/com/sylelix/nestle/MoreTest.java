/*
 * Runs these flows against a backend started from the test, whose Store the tests read and change
 * directly while holding its lock. Tests that change shared rows put them back afterwards, so
 * later tests see the seed data again. The rows changed are the app version, a user's password and
 * the UserMessage rows for message 5001.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.FindPassWordActivity;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.ResetPasswordActivity;
import com.sylelix.mvp.activity.TourShopActivity;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.activity.MainTabActivity;
import com.sylelix.nestle.activity.NewMoreActivity;
import com.sylelix.nestle.activity.NewPersonageActivity;
import com.sylelix.nestle.activity.RegActivity2;
import com.sylelix.nestle.activity.SendMessageActivity;
import com.sylelix.nestle.activity.SendMessageDetailActivity;
import com.sylelix.nestle.activity.WageActivity;
import com.sylelix.nestlesuper.R;
import com.sylelix.xingesuper.XinGeActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Messages, more and settings, registration, forgotten password, visit expenses and push messages. */
public class MoreTest extends AppTest {

    /**
     * Started once for the class, and its store is shared by every test here.
     */
    private static final Store STORE = BackendServer.start().store;

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * True once the latest dialog has a content view, which marks a reply dialog. It does not
     * check that the dialog is still showing.
     */
    private static boolean answered() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null;
    }

    /** Runs the steps while the stand-in's version row says 1.2, then sets it back to 1.0. */
    private static void withNewVersion(Runnable steps) {
        synchronized (STORE) {
            STORE.first("app").addProperty("Version", "1.2");
        }
        try {
            steps.run();
        } finally {
            synchronized (STORE) {
                STORE.first("app").addProperty("Version", "1.0");
            }
        }
    }

    /**
     * Clicks the confirm button of the latest dialog, whichever it is, then calls idle().
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    /**
     * Opens the messages from home, checks the first is unread, opens it, follows the link in its
     * text and goes back. The returned result must hide the unread marker in the open list and in
     * a newly started one. The UserMessage rows for 5001 are removed at the end.
     */
    @Test
    public void messageListedOpenedAndMarkedRead() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.news);
        SendMessageActivity messages = start(SendMessageActivity.class, next(home));
        ListView list = loadedList(messages, R.id.lv_send);
        assertEquals("项目通知", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.status).getVisibility());

        row(list, 0).performClick();
        Intent open = next(messages);
        SendMessageDetailActivity detail = start(SendMessageDetailActivity.class, open);
        waitFor(() -> text(detail, R.id.detail).length() > 0);
        assertTrue(text(detail, R.id.detail).startsWith("本周起门店开展奶粉促销"));
        TextView content = detail.findViewById(R.id.detail);
        // indexOf finds the first http in the text, so the span at that index is the first link.
        int link = content.getText().toString().indexOf("http");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(link, link, ClickableSpan.class);
        links[0].onClick(content); // what a tap on the link runs
        assertEquals("http://app.example/notice/5001.html", next(detail).getStringExtra("mUrl"));
        click(detail, R.id.left);
        // The detail screen's result is fed back by hand with the intent that opened it, since
        // Robolectric does not deliver it.
        shadowOf(messages).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.status).getVisibility());

        SendMessageActivity again = start(SendMessageActivity.class, new Intent());
        assertEquals(View.GONE, row(loadedList(again, R.id.lv_send), 0).findViewById(R.id.status).getVisibility());
        synchronized (STORE) {
            STORE.table("UserMessage").removeIf(m -> m.get("MessageID").getAsString().equals("5001"));
        }
    }

    /**
     * Clicks a photo button, takes the intent from photographed, and answers it with result code
     * 444 and that intent's own path extra.
     */
    private void photo(Activity screen, int button) throws Exception {
        click(screen, button);
        Intent view = photographed(screen);
        shadowOf(screen).receiveResult(view, 444, new Intent().putExtra("path", view.getStringExtra("path")));
    }

    /**
     * Fills every field of the registration form with one test person. Only the repeated password
     * varies, so a test can make the two match or differ.
     */
    private RegActivity2 registration(String password2) {
        RegActivity2 reg = start(RegActivity2.class, new Intent());
        ((TextView) reg.findViewById(R.id.username)).setText("李四");
        ((TextView) reg.findViewById(R.id.usercard)).setText("31010519920202123X");
        ((TextView) reg.findViewById(R.id.phone)).setText("13900000001");
        ((TextView) reg.findViewById(R.id.password)).setText("246810");
        ((TextView) reg.findViewById(R.id.password2)).setText(password2);
        return reg;
    }

    /**
     * Marks external storage as mounted, attaches both card photos and registers. Then it logs in
     * with the new phone and password, and the home screen must be the next screen.
     */
    @Test
    public void registeredPromoterLogsIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RegActivity2 reg = registration("246810");
        photo(reg, R.id.cardphoto);
        photo(reg, R.id.cardphoto2);
        click(reg, R.id.reg);
        waitFor(MoreTest::answered);
        assertEquals("注册成功，请用手机号登录", dialogText(R.id.content));

        LoginActivity login = start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.username)).setText("13900000001");
        ((TextView) login.findViewById(R.id.password)).setText("246810");
        click(login, R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainSupervisorActivity.class.getName(), next(login).getComponent().getClassName());
    }

    /**
     * 246811 differs from 246810 in its last digit. The refusal dialog is read at once, with no
     * wait.
     */
    @Test
    public void mismatchedPasswordsAreRefusedBeforeAnyCall() {
        RegActivity2 reg = registration("246811");
        click(reg, R.id.reg);
        assertEquals("填写密码不一致,请重新输入", dialogText(R.id.content));
    }

    /**
     * Asks for an SMS code and reads the code the backend stored for the phone. A different code
     * is entered first and refused, then the right one, a new password is set and used to log in.
     * The finally block sets the password back to 123456 for other tests.
     */
    @Test
    public void passwordResetWithTheSmsCodeThenLogsIn() {
        FindPassWordActivity find = start(FindPassWordActivity.class, new Intent());
        ((TextView) find.findViewById(R.id.userphone)).setText("13800000000");
        click(find, R.id.getsmscode);
        waitFor(() -> !STORE.where("SmsCodes", "Mobile", "13800000000").isEmpty());
        settle();
        List<JsonObject> sent = STORE.where("SmsCodes", "Mobile", "13800000000");
        // The last matching row is taken, since earlier tests may have stored codes for the same
        // phone.
        String code = sent.get(sent.size() - 1).get("Code").getAsString();

        ((TextView) find.findViewById(R.id.userphonecode)).setText(code.equals("000000") ? "111111" : "000000");
        click(find, R.id.nextstep);
        assertEquals("手机验证码错误", dialogText(R.id.content));
        ((TextView) find.findViewById(R.id.userphonecode)).setText(code);
        click(find, R.id.nextstep);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, next(find));
        ((TextView) reset.findViewById(R.id.newpassword)).setText("654321");
        ((TextView) reset.findViewById(R.id.comfirm_newpassword)).setText("654321");
        // Earlier dialogs are cleared so answered() waits for the reset's own reply.
        ShadowDialog.reset();
        click(reset, R.id.sure);
        try {
            waitFor(MoreTest::answered);
            confirm();
            assertEquals(LoginActivity.class.getName(), next(reset).getComponent().getClassName());
            assertNotNull(login("654321"));
        } finally {
            synchronized (STORE) {
                STORE.user("13800000000").addProperty("Password", "123456");
            }
        }
    }

    /**
     * With the store at 1.0, the check reports the app as current. Inside withNewVersion the same
     * button reports 1.2.
     */
    @Test
    public void updateCheckAnswersFromTheServersVersion() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.per);
        NewPersonageActivity person = start(NewPersonageActivity.class, next(home));
        click(person, R.id.more);
        NewMoreActivity more = start(NewMoreActivity.class, next(person));
        click(more, R.id.update);
        waitFor(MoreTest::answered);
        assertEquals("已经是最新版本啦", dialogText(R.id.content));

        withNewVersion(() -> {
            // Reset so answered() does not pick up the first reply.
            ShadowDialog.reset();
            click(more, R.id.update);
            waitFor(MoreTest::answered);
            assertEquals("检测到新版本1.2,是否更新？", dialogText(R.id.content));
        });
    }

    /**
     * Logs in first so the profile tab has a user. Checks the profile tab, that the wage row leads
     * to WageActivity, and that confirming an update leads to an install intent. The intent must
     * carry the APK MIME type and point to a file with the same bytes as the served package.
     */
    @Test
    public void tabsShowTheProfileAndMorePages() throws Exception {
        login("123456");
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        settle();
        click(tabs, R.id.tab_mine);
        waitFor(() -> text(tabs, R.id.username).contains("张三"));
        assertTrue(text(tabs, R.id.promoter_code).endsWith("P0001"));
        click(tabs, R.id.rl_wage);
        assertEquals(WageActivity.class.getName(), next(tabs).getComponent().getClassName());

        click(tabs, R.id.tab_more);
        withNewVersion(() -> {
            click(tabs, R.id.update);
            waitFor(MoreTest::answered);
            assertEquals("检测到新版本1.2,是否更新？", dialogText(R.id.content));
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // 立即更新
            // Waits inside withNewVersion, so the version is not set back before the install
            // intent is recorded.
            waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        });
        Intent install = next(tabs);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing every byte with the file the backend serves shows the whole package was
        // written.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/app.apk")), Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    /**
     * Switches from the profile tab to the more tab before the profile request answers. The late
     * answer must not replace the more page, whose update button must still be shown.
     */
    @Test
    public void leavingTheProfileTabBeforeItHasLoadedKeepsTheNextTab() {
        login("123456");
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        settle();
        tabs.findViewById(R.id.tab_mine).performClick();
        tabs.getFragmentManager().executePendingTransactions(); // the profile page asks for the profile
        tabs.findViewById(R.id.tab_more).performClick();
        tabs.getFragmentManager().executePendingTransactions();
        settle(); // the profile answers after its page has gone
        assertTrue(tabs.findViewById(R.id.update).isShown());
    }

    @Test
    public void visitExpensesListTheirMonths() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.chooseShopfree);
        TourShopActivity tour = start(TourShopActivity.class, next(home));
        ExpandableListView list = tour.findViewById(R.id.my_listview);
        // Four groups, and seven children in the second, come from the store's seed data.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(7, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void storedPushMessageShows() {
        // The push screen reads its title and content from the XG_title and XG_content
        // preferences, so setting them is enough without a real push.
        pref("XG_title", "门店通知");
        pref("XG_content", "明天上午盘点库存");
        XinGeActivity push = start(XinGeActivity.class, new Intent());
        assertEquals("门店通知", text(push, R.id.title));
        assertEquals("明天上午盘点库存", text(push, R.id.content));
    }
}
