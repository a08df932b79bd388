/*
 * Tests the photo upload screen under Robolectric. The first test writes a small JPEG to the path
 * the screen reads, taps the upload button, and takes the returned URL from the latest toast. It
 * then checks that the backend store holds exactly those bytes under that URL's path. The second
 * test deletes the file first and expects the error toast instead.
 */
package com.sylelix.mvp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import backend.BackendServer;

import com.sylelix.AppTest;
import com.sylelix.mvp.database.AfinalActivity;
import com.sylelix.nestlesuper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AfinalTest extends AppTest {

    @Test
    public void photoIsPutIntoTheCloudStoreThroughTheOssClient() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "tempCamera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 48 bitmap compressed at quality 90 gives real JPEG bytes, so the byte
            // comparison at the end means something.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AfinalActivity screen = start(AfinalActivity.class, new Intent());
        click(screen, R.id.b_topImg);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("回传网络图片路径"));
        // The URL is whatever follows the toast's fixed prefix, including its full-width colon, so
        // rewording that prefix breaks this substring.
        String url = String.valueOf(ShadowToast.getTextOfLatestToast()).substring("回传网络图片路径：".length());
        assertTrue(url, url.startsWith("http://photo-bucket.oss.example/hgz/photo/test1/"));
        byte[] held;
        // The store is read under its own lock, the same way every store access in these tests is
        // done.
        synchronized (BackendServer.start().store) {
            // Files are keyed by the URL path after the bucket host, so the host part is cut off
            // to find them.
            held = BackendServer.start().store.files.get(url.substring("http://photo-bucket.oss.example/".length()));
        }
        assertArrayEquals(Files.readAllBytes(photo.toPath()), held);
    }

    @Test
    public void missingPhotoIsNotUploaded() {
        new File(Environment.getExternalStorageDirectory(), "tempCamera.jpg").delete();
        AfinalActivity screen = start(AfinalActivity.class, new Intent());
        click(screen, R.id.b_topImg);
        assertEquals("上传图片为空或路径有误", ShadowToast.getTextOfLatestToast());
    }
}
