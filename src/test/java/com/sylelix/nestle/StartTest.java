/*
 * Checks where the splash screen sends the user after its delay, depending on the stored
 * preferences. With nothing stored it goes to the test screen with Type "2", with testtype "1" it
 * goes to login, and once the login flag is also set it goes to the supervisor home.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.TestIntFActivity;
import com.sylelix.nestle.activity.IndexActivity;
import com.sylelix.nestle.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {

    private Intent afterSplash() {
        IndexActivity splash = start(IndexActivity.class, new Intent());
        // Runs the main looper three seconds ahead, so the splash screen's delayed routing fires
        // and its next intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash);
    }

    @Test
    public void splashRoutesByTheStoredTestAndLogin() {
        Intent first = afterSplash();
        assertEquals(TestIntFActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("2", first.getStringExtra("Type"));

        pref("testtype", "1");
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());

        pref("loginSuccessTy", "1");
        assertEquals(MainSupervisorActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
