package com.sylelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.database.SqlReportBean;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestle.activity.NewUpdateShopActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests: the backend stand-in runs, and the screens are driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected Application app;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.UPDATA_MAIN_COUNT = true; // a fresh process
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Logs in through the login screen as the seed promoter; returns the screen it opens. */
    protected Intent login(String password) {
        return login("13800000000", password);
    }

    /** Logs in through the login screen as the given seed user; returns the screen it opens. */
    protected Intent login(String user, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logged in through the login screen as the given seed user (password 123456): the home screen once it shows the project. */
    protected MainSupervisorActivity home(String user) {
        MainSupervisorActivity home = start(MainSupervisorActivity.class, login(user, "123456"));
        waitFor(() -> text(home, R.id.project).length() > 0);
        return home;
    }

    /** Logged in as the seed promoter, the home screen has loaded the project, and a shop is chosen (the prefs the shop list stores). */
    protected void atShop(String shopId, String shopName) {
        home("13800000000");
        settle();
        pref("ShopID", shopId);
        pref("ShopName", shopName);
    }

    /** Logged in as the seed promoter, the first shop (2001) chosen on the home screen's shop list, which stores it. */
    protected void atFirstShop() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.chooseShop);
        NewUpdateShopActivity shops = start(NewUpdateShopActivity.class, next(home));
        ListView list = shops.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        next(shops); // the sign-in screen the shop list opens
    }

    /** Whether the latest dialog shows and holds the view. */
    protected static boolean dialogShows(int id) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null;
    }

    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    protected void pref(String key, String value) {
        SharedPreferencesUtil.putString(app, key, value);
    }

    /** Starts a screen with its intent and lets its first work run. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper while the app's worker threads and Volley answer, until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Lets the screen's pending calls answer (about a second), with nothing to wait for. */
    protected static void settle() {
        waitFor(new BooleanSupplier() {
            int rounds;

            @Override
            public boolean getAsBoolean() {
                return ++rounds > 40;
            }
        });
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Starts the screen an activity opened last, checking that it is of the given type. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The result of a screen handed back to the screen that opened it. */
    protected static void handBack(Activity to, Activity from) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** A list once its adapter holds rows. */
    protected static ListView loadedList(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    protected static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Hands a photo to a screen that has just opened the camera (a JPEG where the camera writes) and returns the intent of the
     * preview screen it then opens.
     */
    protected static Intent photographed(Activity screen) throws IOException {
        Intent camera = next(screen);
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    /** A phone camera's JPEG of some megabytes: 1600 x 1200 pixels of noise, which compress badly. */
    protected static byte[] fullSizePhoto() {
        int[] pixels = new int[1600 * 1200];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, picture);
        return picture.toByteArray();
    }

    /** The row of the list that shows the text (in any of its views, nested lists included), or -1. */
    protected static int index(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) if (shows(a.getView(i, null, list), text)) return i;
        return -1;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof AdapterView && index((AdapterView<?>) view, text) >= 0) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits for the row that shows the text and clicks the view id in it. */
    protected static void clickRow(AdapterView<?> list, String text, int id) {
        waitFor(() -> index(list, text) >= 0);
        assertTrue("no row " + text, index(list, text) >= 0);
        list.getAdapter().getView(index(list, text), null, list).findViewById(id).performClick();
        idle();
    }

    /** Picks a date in the date dialog on screen. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the app's message dialog and gives its text. */
    protected static String waitForDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.library.R.id.content) != null);
        return dialogText(com.library.R.id.content);
    }

    /** How many reports the app's local table of saved reports marks saved (ReportValue 1, from the save's answer). */
    protected long savedLocally() {
        List<SqlReportBean> rows = FinalDb.create(app, "ReportSql.db").findAll(SqlReportBean.class);
        return rows.stream().filter(r -> "1".equals(r.getReportValue())).count();
    }

    /** Starts the screen the intent names. */
    protected static Activity open(Intent intent) {
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view that opens a picker, lets pick choose in it, and hands its result back to the screen. */
    protected static void pickVia(Activity screen, int id, Consumer<Activity> pick) {
        click(screen, id);
        Intent ask = next(screen);
        Activity picker = open(ask);
        pick.accept(picker);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
