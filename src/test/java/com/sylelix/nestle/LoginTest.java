/*
 * Checks the login screen's three outcomes. Empty fields stop at a toast, with no dialog and no
 * next screen. A wrong password shows the server's refusal and stores no login flag. The right
 * password opens the supervisor home and stores the user's ids and name in shared preferences.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void emptyFieldIsRefusedBeforeAnyCall() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, R.id.login);
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        // login gives null when the wrong password starts no next screen, which is what this
        // assertion relies on.
        assertNull(login("654321"));
        assertEquals("用户名或密码错误", dialogText(R.id.content));
        // An empty loginSuccessTy shows the refusal left no login flag behind.
        assertEquals("", SharedPreferencesUtil.getString(app, "loginSuccessTy", ""));
    }

    @Test
    public void rightPasswordKeepsTheUserAndOpensHome() {
        Intent home = login("123456");
        assertEquals(MainSupervisorActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", SharedPreferencesUtil.getString(app, "loginSuccessTy", ""));
        assertEquals("P0001", SharedPreferencesUtil.getString(app, "UserID", ""));
        assertEquals("3749", SharedPreferencesUtil.getString(app, "PromoterID", ""));
        assertEquals("张三", SharedPreferencesUtil.getString(app, "UserName", ""));
    }
}
