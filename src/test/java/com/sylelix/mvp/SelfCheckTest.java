/*
 * Walks the self-check screen, opened with Type 2, through its fixed order: location check, then
 * photo check, then the data-submit check, and finally next, which leads to the login screen.
 * Pressing next or submit too early shows a toast naming the step still missing. The location
 * screen is started from the recorded request and its result delivered back by hand. The camera
 * step is answered by writing a JPEG to the camera temp file before returning RESULT_OK.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sylelix.AppTest;
import com.sylelix.mvp.activity.TestIntFActivity;
import com.sylelix.mvp.activity.TestLocationActivity;
import com.sylelix.nestle.activity.LoginActivity;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SelfCheckTest extends AppTest {

    @Test
    public void checksLocationAndPhotoThenSubmitsThroughNetworkTest() throws Exception {
        // The photo step runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestIntFActivity check = start(TestIntFActivity.class, new Intent().putExtra("Type", "2"));
        click(check, R.id.next);
        assertEquals("请先完成定位测试", ShadowToast.getTextOfLatestToast());
        click(check, R.id.date_image);
        assertEquals("请先测试完定位检测和拍照检测再进行数据提交检测!", ShadowToast.getTextOfLatestToast());

        click(check, R.id.location_image);
        Intent locate = next(check);
        assertEquals(TestLocationActivity.class.getName(), locate.getComponent().getClassName());
        TestLocationActivity location = start(TestLocationActivity.class, locate);
        // The location test is finished only once the longitude field shows a value, so the result
        // handed back carries a position.
        waitFor(() -> text(location, R.id.currentlong).length() > 0);
        click(location, R.id.left_test);
        shadowOf(check).receiveResult(locate, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());

        click(check, R.id.photo_image);
        Intent camera = next(check);
        // The camera is not launched: the file it would write is created here as a 640x480 JPEG,
        // and RESULT_OK with an empty intent tells the screen to read it.
        try (FileOutputStream out = new FileOutputStream(AppConfig.CAMERA_TEMP)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(check).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // settle lets the screen's work after the photo result run before submit is pressed.
        settle();

        click(check, R.id.date_image);
        // The submit check is done when a dialog with a confirm button appears; its message
        // includes the /upload/ path the photo went to.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
        assertTrue(dialogText(com.library.R.id.content).contains("/upload/"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        click(check, R.id.next);
        // With all three checks passed, next starts the login screen.
        assertEquals(LoginActivity.class.getName(), next(check).getComponent().getClassName());
    }
}
