/*
 * Logs in and opens the supervisor home screen, checking the project name, user, menus and figures
 * it loads, and that a project notice, once confirmed, does not come back on the next visit.
 */
package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.nestlesuper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    /**
     * Waits for both the project name and the project menu before settle(), so each test reads a
     * filled screen.
     */
    private MainSupervisorActivity home() {
        MainSupervisorActivity home = start(MainSupervisorActivity.class, login("123456"));
        waitFor(() -> text(home, R.id.project).length() > 0
                && ((GridView) home.findViewById(R.id.gridView_project)).getAdapter().getCount() > 0);
        settle();
        return home;
    }

    @Test
    public void homeShowsTheUsersProjectMenuAndFigures() {
        MainSupervisorActivity home = home();
        waitFor(() -> text(home, R.id.analytitle4).length() > 0);
        assertEquals("雀巢奶粉促销", text(home, R.id.project));
        assertEquals("张三", text(home, R.id.uname));
        // Three personal entries and two project entries come from the logged-in user's data.
        assertEquals(3, ((GridView) home.findViewById(R.id.gridView_person)).getAdapter().getCount());
        assertEquals(2, ((GridView) home.findViewById(R.id.gridView_project)).getAdapter().getCount());
        // The fourth figure is a percentage; only its sign is checked, not its value.
        assertTrue(text(home, R.id.analytext4).endsWith("%"));
    }

    @Test
    public void confirmedNoticeIsMarkedReadAndNotShownAgain() {
        home();
        assertEquals("项目通知", dialogText(R.id.dialogTitletext));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        // Dialogs are reset so that only those of the second visit are checked; none may carry a
        // notice title.
        ShadowDialog.reset();
        home();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.dialogTitletext) != null));
    }
}
