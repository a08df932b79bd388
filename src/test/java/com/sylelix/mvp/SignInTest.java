/*
 * Drives a promoter's day from the supervisor home screen: choosing the project, picking a shop
 * from the list kept on the device, and clocking in or out on the sign-in screen with a job
 * status, photo and position. It also covers the exception reports used when the position is too
 * far from the shop or a photo upload fails. signIn chains home, shop list and SignInActivity;
 * status ticks a job status row; photo answers the screen's last camera request with a JPEG file.
 * Results are read from the backend store under its lock through signs, rows and errors.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.mvp.activity.AddressChangeActivity;
import com.sylelix.mvp.activity.MainSupervisorActivity;
import com.sylelix.mvp.activity.NewAbnormalActivity2;
import com.sylelix.mvp.activity.SignBackImgActivity;
import com.sylelix.mvp.activity.SignInActivity;
import com.sylelix.mvp.database.SqlProjectBean;
import com.sylelix.mvp.util.SqlUtil;
import com.sylelix.nestle.activity.NewAbnormalActivity;
import com.sylelix.nestle.activity.NewAbnormalShopActivity;
import com.sylelix.nestle.activity.NewProjectActivity;
import com.sylelix.nestle.activity.ReportActivity;
import com.sylelix.nestle.activity.NewUpdateShopActivity;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choosing the project, and choosing a shop and clocking in / out with photo and place, from the home screen. */
public class SignInTest extends AppTest {

    /**
     * Runs before each test so the storage state is mounted whenever a screen checks it before
     * using the camera file.
     */
    @Before
    public void mounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Removes the location property one test sets, so it cannot carry over into later tests.
     */
    @After
    public void here() {
        System.clearProperty("stub.location");
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /** Home "选择门店", then the shop list's row: the sign-in screen with its job statuses and place. */
    private SignInActivity signIn(String shopName) {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.chooseShop);
        NewUpdateShopActivity shops = start(NewUpdateShopActivity.class, next(home));
        waitFor(() -> list(shops).getAdapter().getCount() > 0);
        click(shops, R.id.search); // the list is kept on the device: refreshed, it shows today's first sign-in
        waitFor(() -> list(shops).getAdapter().getCount() > 0);
        // Each row view is built fresh and its name compared; the loop has no bound, so the named
        // shop must be in the list.
        int row = 0;
        while (!shopName.equals(((TextView) list(shops).getAdapter().getView(row, null, list(shops)).findViewById(R.id.name)).getText().toString()))
            row++;
        // performItemClick with a null view calls the list's item listener for that position,
        // which starts the sign-in screen.
        list(shops).performItemClick(null, row, 0);
        Intent it = next(shops);
        assertEquals(SignInActivity.class.getName(), it.getComponent().getClassName());
        SignInActivity sign = start(SignInActivity.class, it);
        // The screen is ready once the job status list has an adapter and the latitude field shows
        // a position; status and the later checks both rely on that.
        waitFor(() -> ((ListView) sign.findViewById(R.id.lv_job_status)).getAdapter() != null && text(sign, R.id.latitude).length() > 0);
        return sign;
    }

    /**
     * Every row whose label matches is ticked, not only the first; rows come from the adapter, so
     * the click reaches the adapter's handler.
     */
    private static void status(SignInActivity sign, String name) {
        ListView statuses = sign.findViewById(R.id.lv_job_status);
        for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
            android.view.View row = statuses.getAdapter().getView(i, null, statuses);
            if (name.equals(((TextView) row.findViewById(R.id.tv_home_content_item)).getText().toString())) row.findViewById(R.id.select).performClick();
        }
    }

    /** Hands a photo in as the camera's result of the screen's last camera request. */
    private static void photo(Activity screen) throws Exception {
        // The same request intent is later passed to receiveResult so the shadow matches the
        // result to that pending camera request.
        Intent camera = next(screen);
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            // A 320x240 JPEG at quality 90 is written where the screen expects the camera's
            // output.
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // settle lets the screen's handling of the photo, including its upload, run before the
        // caller goes on.
        settle();
    }

    private List<JsonObject> signs() {
        // The store is read under its lock, the same lock every other read here takes; the filter
        // keeps sign rows of user P0001 at shop 2001.
        synchronized (BackendServer.start().store) {
            return BackendServer.start().store.where("Sign", "UserID", "P0001", "ShopID", "2001");
        }
    }

    /** The photos the camera screens have kept today. */
    private static List<String> keptPhotos() {
        String[] names = new File(AppConfig.APP_IMAGE_FOLDER).list();
        // A folder that does not exist yet makes list return null, which counts as no photos.
        return names == null ? List.of() : List.of(names);
    }

    @Test
    public void deletingTheFirstPhotoKeepsTheSecond() throws Exception {
        SignInActivity sign = signIn("家乐福古北店");
        status(sign, "上班");
        click(sign, R.id.sign_image);
        photo(sign);
        // The folder is listed after each photo so the second photo's file can be told apart from
        // the first.
        List<String> first = keptPhotos();
        click(sign, R.id.sign_image2);
        photo(sign);
        List<String> both = keptPhotos();
        assertEquals(first.size() + 1, both.size());
        click(sign, R.id.sign_delect);
        List<String> left = keptPhotos();
        assertEquals(both.size() - 1, left.size());
        // Exactly one file went and every file added by the second photo is still there, so the
        // deletion removed the first photo only.
        assertTrue(left.containsAll(both.stream().filter(name -> !first.contains(name)).collect(java.util.stream.Collectors.toList())));
    }

    @Test
    public void choosingAProjectStoresItAndHomeShowsIt() {
        MainSupervisorActivity home = home("13800000000");
        assertEquals("雀巢奶粉促销", text(home, R.id.project));
        click(home, R.id.project);
        Intent pick = next(home);
        NewProjectActivity projects = start(NewProjectActivity.class, pick);
        waitFor(() -> list(projects).getAdapter().getCount() == 2);
        List<SqlProjectBean> kept = new SqlUtil().getProjectFindAllByWhere(); // the projects are kept on the device for the day
        assertEquals(2, kept.size());
        // The first ten characters of the stored date must equal today's date, so the kept list
        // belongs to this day.
        assertEquals(Store.today(), kept.get(0).getCurrentDate().substring(0, 10));
        // Row 1 is the second project; once its result reaches home, the label changes and
        // ProjectID 102 is stored in shared preferences.
        list(projects).performItemClick(null, 1, 0);
        shadowOf(home).receiveResult(pick, shadowOf(projects).getResultCode(), shadowOf(projects).getResultIntent());
        assertEquals("雀巢咖啡试饮", text(home, R.id.project));
        assertEquals("102", SharedPreferencesUtil.getString(app, "ProjectID", ""));
    }

    @Test
    public void clockInAndOutAtTheShopStoreTheSignInsWithThePhoto() throws Exception {
        // Rows from earlier tests stay in the store, so the count is taken first and new rows are
        // read at index before and before + 1.
        int before = signs().size();
        SignInActivity sign = signIn("家乐福古北店");
        status(sign, "上班");
        click(sign, R.id.sign_image);
        photo(sign);
        click(sign, R.id.sign_btn);
        // The screen finishes only after the sign-in is sent.
        waitFor(() -> sign.isFinishing());
        assertEquals(before + 1, signs().size());
        JsonObject in = signs().get(before);
        // Clocking in is stored as JobStatusID 1 and clocking out below as 2.
        assertEquals("1", in.get("JobStatusID").getAsString());
        assertTrue(in.get("PhotoLocation").getAsString().contains("/upload/"));
        // The toast joins the current project name and the shop name with two dashes.
        assertEquals("雀巢奶粉促销--家乐福古北店", ShadowToast.getTextOfLatestToast());

        SignInActivity out = signIn("家乐福古北店");
        status(out, "下班");
        // No photo is taken before clocking out, and the row is still stored.
        click(out, R.id.sign_btn);
        waitFor(() -> out.isFinishing());
        assertEquals("2", signs().get(before + 1).get("JobStatusID").getAsString());
    }

    @Test
    public void fineTuningTakesANearbyPlaceAsTheSignInPlace() {
        SignInActivity sign = signIn("家乐福古北店");
        click(sign, R.id.address_change_btn);
        Intent tune = next(sign);
        AddressChangeActivity near = start(AddressChangeActivity.class, tune);
        ListView places = near.findViewById(R.id.address_listview);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        assertEquals(1, places.getAdapter().getCount()); // 杨浦 and 广州 lie beyond the project's 1000 m
        // The one nearby place is selected and confirmed; its address and a latitude with six
        // decimals then replace the shop's on the sign-in screen.
        places.getAdapter().getView(0, null, places).findViewById(R.id.select).performClick();
        click(near, R.id.check_btn);
        shadowOf(sign).receiveResult(tune, shadowOf(near).getResultCode(), shadowOf(near).getResultIntent());
        assertEquals("上海市上海市长宁区水城南路268号", text(sign, R.id.shopaddress));
        assertEquals("31.198000", text(sign, R.id.latitude));
    }

    @Test
    public void aClearedSearchShowsTheNearbyPlacesOnce() {
        SignInActivity sign = signIn("家乐福古北店");
        click(sign, R.id.address_change_btn);
        AddressChangeActivity near = start(AddressChangeActivity.class, next(sign));
        ListView places = near.findViewById(R.id.address_listview);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        TextView search = near.findViewById(R.id.searchtext);
        search.setText("水城");
        search.setText(""); // an emptied box locates again and lists the nearby places anew
        settle();
        // Still one row: locating again replaced the list instead of appending a second copy.
        assertEquals(1, places.getAdapter().getCount());
    }

    @Test
    public void farFromTheShopTheDistanceDialogLeadsToTheExceptionReport() throws Exception {
        // With this property set, the position used for signing in is about 16 km from the shop,
        // as the distance asserted below shows.
        System.setProperty("stub.location", "31.3050,121.5190");
        int before = signs().size();
        SignInActivity sign = signIn("家乐福古北店");
        status(sign, "上班");
        click(sign, R.id.sign_btn);
        // The distance dialog is the one whose content holds the distance label and which has the
        // extra button with id BaiduMap besides confirm.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap) != null
                && dialogText(R.id.content).contains("相差距离"));
        // The pattern keeps only the number between the distance label and 米, across line breaks
        // thanks to (?s); a content of 相差距离：16176.3米 gives 16176.3.
        String shown = dialogText(R.id.content).replaceAll("(?s).*相差距离：([0-9.]+)米.*", "$1");
        assertEquals(16176, Double.parseDouble(shown), 10); // from 杨浦 to 家乐福古北店 (31.1984,121.4032 in the fix's frame)
        // That extra button opens NewAbnormalActivity2, the exception report screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();
        Intent it = next(sign);
        assertEquals(NewAbnormalActivity2.class.getName(), it.getComponent().getClassName());

        NewAbnormalActivity2 report = start(NewAbnormalActivity2.class, it);
        GridView reasons = report.findViewById(R.id.gridview);
        // Reason cell 1 is clicked on a freshly built view; the remark stored for it is checked at
        // the end.
        reasons.getAdapter().getView(1, null, reasons).performClick();
        reasons.getAdapter().getView(1, null, reasons); // the list redrawn shows the reason chosen
        click(report, R.id.photo);
        photo(report);
        // Submitting stores the report as a Sign row flagged IsReport 1, with the reason as
        // RemarkError and the photo under PhotoLocationError.
        click(report, R.id.titrightLayout);
        waitFor(() -> signs().size() > before);
        JsonObject row = signs().get(before);
        assertEquals("1", row.get("IsReport").getAsString());
        assertEquals("定位地址错误", row.get("RemarkError").getAsString());
        assertTrue(row.get("PhotoLocationError").getAsString().contains("/upload/"));
    }

    @Test
    public void theExceptionReportScreenSendsReasonShopAndPhoto() throws Exception {
        home("13800000000");
        // This report screen is given its position through the longitude and latitude extras
        // rather than from a sign-in.
        NewAbnormalActivity report = start(NewAbnormalActivity.class, new Intent().putExtra("longitude", "121.4030").putExtra("latitude", "31.1980"));
        click(report, R.id.chooseshop);
        Intent choose = next(report);
        NewAbnormalShopActivity shops = start(NewAbnormalShopActivity.class, choose);
        // The chooser lists two shops; row 1 is the one stored below as ShopID 2002.
        waitFor(() -> list(shops).getAdapter().getCount() == 2);
        list(shops).performItemClick(null, 1, 0);
        shadowOf(report).receiveResult(choose, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        GridView reasons = report.findViewById(R.id.gridview);
        reasons.getAdapter().getView(0, null, reasons).performClick();
        click(report, R.id.photo);
        photo(report);
        click(report, R.id.titrightLayout);
        // errors keeps AttentanceError rows of promoter 3749, and the test waits for the first of
        // them.
        waitFor(() -> errors().size() > 0);
        JsonObject row = errors().get(0);
        assertEquals("2002", row.get("ShopID").getAsString());
        assertTrue(row.get("PhotoLocation").getAsString().contains("/upload/"));
    }

    @Test
    public void theOlderExceptionReportNeedsReasonAndPhoto() throws Exception {
        home("13800000000");
        ReportActivity report = start(ReportActivity.class, new Intent().putExtra("MenuName", "上班"));
        click(report, R.id.bt_title_right);
        // Submitting with nothing filled is refused with the empty-reason toast.
        assertEquals("未签到原因不能为空", ShadowToast.getTextOfLatestToast());
        ListView rows = report.findViewById(R.id.lv_home);
        // Row 0 takes the reason text and row 1 the photo path, whose file is written next.
        String[] values = {"门店停电", AppConfig.CAMERA_TEMP};
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int i = 0; i < 2; i++) { // each row's detail screen gives back its value
            rows.getAdapter().getView(i, null, rows).performClick();
            Intent detail = next(report);
            // Each result carries the row index as po and the value as Value under result code 77;
            // the stored remark checked below shows the screen took them.
            shadowOf(report).receiveResult(detail, 77, new Intent().putExtra("po", i).putExtra("Value", values[i]));
        }
        click(report, R.id.bt_title_right);
        // Other tests also add AttentanceError rows, so the row is matched by its remark, and the
        // menu name given in the extras must be stored with it.
        waitFor(() -> !rows("AttentanceError").stream().noneMatch(r -> "门店停电".equals(r.get("Remark").getAsString())));
        assertEquals("上班", rows("AttentanceError").stream().filter(r -> "门店停电".equals(r.get("Remark").getAsString()))
                .findFirst().get().get("MenuName").getAsString());
    }

    @Test
    public void theSignOutReminderPhotoIsUploaded() throws Exception {
        home("13800000000");
        SignBackImgActivity remind = start(SignBackImgActivity.class, new Intent());
        click(remind, R.id.MyImageView);
        photo(remind);
        click(remind, R.id.bt_title_right);
        waitFor(() -> !rows("SignBackPicture").isEmpty());
        assertTrue(rows("SignBackPicture").get(0).get("PicLocation").getAsString().contains("/upload/"));
        // The row carries promoter 3749, the promoter of the user that home logged in.
        assertEquals("3749", rows("SignBackPicture").get(0).get("PromoterID").getAsString());
    }

    @Test
    public void aFullSizeCameraPhotoIsStillThereAfterItIsCompressed() throws Exception {
        SignBackImgActivity remind = start(SignBackImgActivity.class, new Intent());
        // Both folders are created so the test does not depend on another test having made them.
        new File(AppConfig.CAMERA_TEMP).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            out.write(fullSizePhoto());
        }
        new File(AppConfig.APP_IMAGE_FOLDER).mkdirs();
        // Compressing the full-size photo must return the path of a file that exists.
        assertTrue(new File(remind.getCompressPic(AppConfig.CAMERA_TEMP)).isFile());
    }

    /**
     * Reads a whole table under the store's lock.
     */
    private static List<JsonObject> rows(String table) {
        synchronized (BackendServer.start().store) {
            return BackendServer.start().store.table(table);
        }
    }

    private List<JsonObject> errors() {
        synchronized (BackendServer.start().store) {
            return BackendServer.start().store.where("AttentanceError", "PromoterID", "3749");
        }
    }

    @Test
    public void aSearchWithoutShopsSaysSo() {
        MainSupervisorActivity home = home("13800000000");
        click(home, R.id.chooseShop);
        NewUpdateShopActivity shops = start(NewUpdateShopActivity.class, next(home));
        waitFor(() -> list(shops).getAdapter().getCount() > 0);
        ((TextView) shops.findViewById(R.id.searchtext)).setText("不存在的门店");
        click(shops, R.id.search);
        waitFor(() -> "没有要查询的门店名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有要查询的门店名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPhotoUploadAsksForANewPhotoAndBlocksTheSignIn() throws Exception {
        SignInActivity sign = signIn("家乐福古北店");
        status(sign, "上班");
        // With userName changed to nobody, the photo upload that follows is refused.
        pref("userName", "nobody");
        click(sign, R.id.sign_image);
        photo(sign);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败，请重新拍照上传", dialogText(R.id.content));
        ShadowDialog.getLatestDialog().dismiss();
        click(sign, R.id.sign_btn);
        // Signing in after the failed upload shows the same message again instead of signing in.
        assertEquals("图片上传失败，请重新拍照上传", dialogText(R.id.content));
    }
}
