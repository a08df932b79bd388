/*
 * Tests shelf display photos. It covers opening the shelf-photo report, filling photo slots from
 * the camera or the album through the photo viewer, uploading to the backend's cloud and saving
 * the photo rows, an upload the cloud refuses, the camera screen itself, and the service that
 * deletes older photos. The camera and viewer screens are never launched. Instead, the test writes
 * a JPEG to AppConfig.CAMERA_TEMP, because the camera result it returns carries no data. It then
 * starts each requested screen and feeds its result back into the shelf screen by hand.
 */
package com.sylelix.nestle.huishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import backend.BackendServer;
import backend.Store;

import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.nestle.action.ImageInfo;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.sylelix.service.ShelfImageDelService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ShelfPhotoTest extends AppTest {

    private MainGoodsShelfActivity open() {
        // The extras name the shelf-photo menu and report, and external storage is reported as
        // mounted for the photo files.
        Intent intent = new Intent().putExtra("MENUID", "MUN_STORAGE_PHOTO").putExtra("ReportCode", "RPT_SHELF_PHOTO")
                .putExtra("MENUNAME", "上架陈列拍照");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainGoodsShelfActivity shelf = start(MainGoodsShelfActivity.class, intent);
        while (shadowOf(shelf).getNextStartedActivityForResult() != null) ; // the screens opened on the way here
        ListView types = shelf.findViewById(R.id.lv_main_good);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        return shelf;
    }

    /** Taps a photo slot of the first type; the screen it asks for. */
    private static ShadowActivity.IntentForResult tap(MainGoodsShelfActivity shelf, int slot) {
        ListView types = shelf.findViewById(R.id.lv_main_good);
        types.getAdapter().getView(0, null, types).findViewById(slot).performClick();
        idle();
        return shadowOf(shelf).getNextStartedActivityForResult();
    }

    /** The camera (a device) hands in a picture; the viewer of the photo keeps (or retakes) it. */
    private void photograph(MainGoodsShelfActivity shelf, ShadowActivity.IntentForResult camera, int viewerButton) throws Exception {
        // Writes a 640 by 480 JPEG to the camera's temporary path, creating its folder first.
        new File(AppConfig.CAMERA_TEMP).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Reports the camera as successful with an empty intent. The test then waits for the shelf
        // to ask for the viewer, and the viewer's button decides whether the photo is kept.
        shadowOf(shelf).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> shadowOf(shelf).peekNextStartedActivityForResult() != null);
        view(shelf, shadowOf(shelf).getNextStartedActivityForResult(), viewerButton);
    }

    /**
     * Starts the viewer from the shelf's request and presses the button: confirm keeps the photo,
     * cancel asks for a retake. The viewer's result then goes back to the shelf.
     */
    private void view(MainGoodsShelfActivity shelf, ShadowActivity.IntentForResult asked, int button) {
        MainGoodsShelfViewActivity viewer = start(MainGoodsShelfViewActivity.class, asked.intent);
        click(viewer, button);
        shadowOf(shelf).receiveResult(asked.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        idle();
    }

    private static List<JsonObject> saved(String shop) {
        // Photo rows saved today for the given shop.
        return BackendServer.start().store.where("SuperFeedbackPhoto", "ShopID", shop, "PhotoDate", Store.today());
    }

    @Test
    public void twoPhotosOfOneTypeAreTakenOneRetakenUploadedAndSaved() throws Exception {
        atShop("2001", "家乐福古北店");
        MainGoodsShelfActivity shelf = open();
        photograph(shelf, tap(shelf, R.id.img1), R.id.confirm);
        photograph(shelf, tap(shelf, R.id.img2), R.id.confirm);
        // Cancelling in the viewer makes the shelf ask for the camera again, and the next line
        // answers that request.
        view(shelf, tap(shelf, R.id.img1), R.id.cancel); // retake
        photograph(shelf, shadowOf(shelf).getNextStartedActivityForResult(), R.id.confirm);
        // The count of stored files before the upload, so the check below counts only this upload.
        int files = BackendServer.start().store.files.size();

        click(shelf, R.id.bt_title_right);
        waitFor(() -> dialogShows(R.id.content) && dialogText(R.id.content).startsWith("上传"));
        // The retake replaced its slot's photo, so exactly two photos are uploaded. Two files are
        // added and two rows are saved, and each row's VALUE ends in the name of a stored file.
        assertEquals("上传成功2张照片", dialogText(R.id.content));
        assertEquals(files + 2, BackendServer.start().store.files.size());
        assertEquals(2, saved("2001").size());
        for (JsonObject photo : saved("2001"))
            assertTrue(BackendServer.start().store.files.containsKey(Store.s(photo, "VALUE").replaceAll(".*/", "")));
        assertTrue(BackendServer.start().store.isSaved("RPT_SHELF_PHOTO", "2001", "3749"));

        // reopened, the slot holds the kept photo: a tap shows it instead of opening the camera
        MainGoodsShelfActivity again = open();
        assertEquals(MainGoodsShelfViewActivity.class.getName(), tap(again, R.id.img1).intent.getComponent().getClassName());
    }

    @Test
    public void anUploadTheCloudRefusesShowsTheErrorLogsItAndKeepsThePhoto() throws Exception {
        // The cloud settings row is changed in place. SignSeconds of -1 makes the upload fail, and
        // the finally block restores 600 even if the wait fails, so other tests upload normally.
        JsonObject cloud = BackendServer.start().store.first("cloud");
        atShop("2002", "大润发杨浦店");
        MainGoodsShelfActivity shelf = open();
        photograph(shelf, tap(shelf, R.id.img1), R.id.confirm);
        cloud.addProperty("SignSeconds", "-1");
        try {
            click(shelf, R.id.bt_title_right);
            waitFor(() -> dialogShows(R.id.content) && dialogText(R.id.content).startsWith("图片"));
        } finally {
            cloud.addProperty("SignSeconds", "600");
        }
        assertEquals("图片上传失败，请稍后尝试", dialogText(R.id.content));
        // No photo row is saved. The failure is logged with status -71, and the photo stays in its
        // slot, so a tap opens the viewer and not the camera.
        assertTrue(saved("2002").isEmpty());
        waitFor(() -> BackendServer.start().store.first("SYSLog", "Status", "-71") != null);
        assertEquals("签名已过期", Store.s(BackendServer.start().store.first("SYSLog", "Status", "-71"), "Info"));
        assertEquals(MainGoodsShelfViewActivity.class.getName(), tap(shelf, R.id.img1).intent.getComponent().getClassName());
    }

    /** With the album allowed, the slot's camera button asks where the photo comes from; the photo wall hands back the picture the system picker gave it. */
    private static void fromAlbum(MainGoodsShelfActivity shelf, File picture) {
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        idle();
        ShadowActivity.IntentForResult album = shadowOf(shelf).getNextStartedActivityForResult();
        Activity wall = open(album.intent);
        ShadowActivity.IntentForResult picker = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(wall).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(wall.isFinishing());
        shadowOf(shelf).receiveResult(album.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        idle();
    }

    @Test
    public void theSameAlbumPictureChosenAgainForASlotIsKept() throws Exception {
        atShop("2001", "家乐福古北店");
        pref(AppConfig.USE_CAMERA, "0"); // the project lets photos come from the album
        // A 640 by 480 JPEG in the app's files folder plays the album picture.
        File picture = new File(app.getFilesDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainGoodsShelfActivity shelf = open();
        tap(shelf, R.id.img1);
        fromAlbum(shelf, picture);
        view(shelf, tap(shelf, R.id.img1), R.id.cancel); // retake
        fromAlbum(shelf, picture);
        // Choosing the same picture again for the slot must leave the album file in place.
        assertTrue(picture.exists());
    }

    @Test
    public void theCameraScreensShutterTakesThePictureAndHandsItBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With no real surface, the preview callbacks are called by hand to bring up the preview.
        // The shutter click then finishes the screen with RESULT_OK.
        CameraActivity camera = start(CameraActivity.class, new Intent().putExtra("control", 0));
        SurfaceView preview = camera.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder()); // the preview comes up
        click(camera, R.id.takepicture);
        waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void theCameraScreenKeepsBothFilesOfAFullSizePicture() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CameraActivity camera = start(CameraActivity.class, new Intent().putExtra("control", 1));
        // With control 1, saving a full-size picture returns two paths, and both must exist as
        // files.
        String[] saved = camera.saveToSDCard2(fullSizePhoto());
        assertTrue(new File(saved[0]).isFile());
        assertTrue(new File(saved[1]).isFile());
    }

    @Test
    public void theDeleteServiceRemovesAnEarlierDaysPhotosAndKeepsTodays() throws Exception {
        // A real file is recorded as a shelf photo of shop 2001, so the service has something to
        // delete.
        File photo = new File(app.getFilesDir(), "shelf.jpg");
        photo.createNewFile();
        ImageInfo info = new ImageInfo();
        info.setShopId("2001");
        info.setUserId("P0001");
        info.setPath(photo.getPath());
        info.setUpath(photo.getPath());
        info.setType("货架陈列");
        info.setRow("0");
        info.setProjectid("101");
        ImageInfo.saveRow(app, info);

        // With today's date as the last save time, the service keeps the photo.
        pref("Save_MainGoodsShelfActivity_Time", Store.today());
        Robolectric.setupService(ShelfImageDelService.class);
        settle();
        assertTrue(photo.exists());

        // With an earlier date, the service removes the photo's file; the test waits for that,
        // since the removal does not happen at once.
        pref("Save_MainGoodsShelfActivity_Time", "2020-01-01");
        Robolectric.setupService(ShelfImageDelService.class);
        waitFor(() -> !photo.exists());
        assertFalse(photo.exists());
    }
}
