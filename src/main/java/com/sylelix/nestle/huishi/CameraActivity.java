/*
 * Shows a live camera preview, takes one JPEG when the take-picture button is pressed, and returns
 * the saved file path or paths to the caller through setResult under the "data" extra. The intent
 * extra "control" picks the output: 0 saves one file through saveToSDCard, and any other value
 * saves two files through saveToSDCard2. The SurfaceHolder callback owns the camera:
 * surfaceCreated opens it, surfaceChanged configures it and starts the preview, and
 * surfaceDestroyed releases it. An orientation listener keeps mOrientation snapped to a multiple
 * of 90, which each save applies as an extra rotation. Each save runs in an AsyncTask and sets
 * isLock so the listener cannot change mOrientation partway through. A location client started in
 * onCreate stores the first address it receives in shared preferences.
 */
package com.sylelix.nestle.huishi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sylelix.nestle.tool.CustomToast;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.MyCamPara;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    private SurfaceView surfaceView;
    private Button takepicture;
    private Camera camera;
    private Camera.Parameters parameters = null;
    private View layout;
    Bundle bundle = null;
    Bitmap bitmap;
    int control;
    private String locationAddress;
    private LocationClient mLocClient;
    private MyLocationListenner listenner;
    /**
     * Latest device orientation, always 0, 90, 180 or 270, written by the orientation listener and
     * read while saving.
     */
    private int mOrientation = 0;
    /**
     * True while a save method runs, so orientation changes during encoding do not alter the
     * rotation being applied.
     */
    private boolean isLock = false;

    private AlbumOrientationEventListener mAlbumOrientationEventListener;
    /**
     * isShow1 and isShow2 make their toasts show at most once for this instance.
     */
    private boolean isShow1;
    private boolean isShow2;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CameraActivity", "什么鬼 执行了CameraActivity??");

        // getExtras() must be non-null, so every caller has to put the "control" int into the
        // intent.
        control = getIntent().getExtras().getInt("control");
        // The rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        mAlbumOrientationEventListener = new AlbumOrientationEventListener(this, 3);
        if (mAlbumOrientationEventListener.canDetectOrientation()) {
            mAlbumOrientationEventListener.enable();
        } else {
            Log.d("camera_dev1", "Can't Detect Orientation");
        }

        // Without external storage, no view is inflated and the activity finishes, so layout,
        // surfaceView and takepicture stay null.
        if (Util.hasSDCard()) {
            statLocation();
            setContentView(R.layout.activity_camera);
            layout = findViewById(R.id.buttonLayout);
            takepicture = (Button) findViewById(R.id.takepicture);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (camera != null) {
                        try {
                            // Exceptions are swallowed because autoFocus throws if the preview is
                            // not running.
                            camera.autoFocus(null);
                        } catch (Exception e) {
                        }
                    }
                }
            });
            surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
            // Push buffers were required for camera preview surfaces on older platform versions
            // and are ignored on newer ones.
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.getHolder().setKeepScreenOn(true);
            // The camera is opened, configured and released only from this callback, tied to the
            // surface's lifetime.
            surfaceView.getHolder().addCallback(new SurfaceCallback());
        } else {
            CustomToast.showText(getString(R.string.no_sd_no_photo));
            finish();
        }
        if (!isShow1) {
            Toast.makeText(CameraActivity.this, "请点击屏幕自动对焦", Toast.LENGTH_LONG).show();
            isShow1 = true;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is disabled here because it holds a sensor registration for as long as it
        // is enabled.
        mAlbumOrientationEventListener.disable();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(listenner);
            mLocClient.stop();
        }
    }


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 asks for an autofocus, and the camera must be open when it arrives.
            switch (msg.what) {
                case 0:
                    camera.autoFocus(null);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs from the autofocus callback after a successful focus. It switches to continuous picture
     * focus on API 14 or later, reapplies display orientation, and restarts the preview;
     * cancelAutoFocus then lets continuous mode take over. All failures are swallowed.
     */
    private void initCamera() {
        try {
            parameters = camera.getParameters();
            parameters.setJpegThumbnailQuality(100);
            if (Build.VERSION.SDK_INT >= 14)
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            setDispaly(parameters, camera);
            camera.setParameters(parameters);
            camera.startPreview();
            camera.cancelAutoFocus();
        } catch (Exception e) {

        }
    }

    /**
     * Only the display orientation is set; the parameters argument goes unused.
     */
    private void setDispaly(Camera.Parameters parameters, Camera camera) {
        camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
    }


    private void statLocation() {
        mLocClient = new LocationClient(this);
        listenner = new MyLocationListenner();
        mLocClient.registerLocationListener(listenner);
        // The scan span asks for a fix every 60000 ms, but the listener stops the client after its
        // first callback.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(60000);//设置发起定位请求的时间间隔（毫秒）
        // "all" asks for a full address string, which the listener reads through getAddrStr.
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            try {
                // Focus is requested first, and on success initCamera reconfigures and restarts
                // the preview.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            initCamera();
                            camera.cancelAutoFocus();
                        }
                    }
                });
            } catch (Exception ex) {

            }

            // Each step of the configuration has its own try, so a failed picture-size lookup does
            // not stop setParameters or startPreview from running.
            try {
                parameters = camera.getParameters();
                parameters.setPictureFormat(PixelFormat.JPEG);
                parameters.setPreviewFrameRate(5);
                parameters.getSupportedPictureSizes();
                LogUtil.e("msg", "手机型号" + Build.MANUFACTURER.toLowerCase());
                LogUtil.e("msg", "手机型号" + Build.MODEL);

                // MyCamPara picks a size from the camera's supported picture sizes, with 800 as
                // its target argument.
                Camera.Size pictureS = MyCamPara.getInstance().getPictureSize(parameters.getSupportedPictureSizes(), 800);
                MyCamPara.getInstance().getPreviewSize(parameters.getSupportedPictureSizes(), 800);
                // For one specific device model the chosen width and height are each multiplied by
                // 3.
                if (CheckUtil.checkEquels(Build.MODEL, "EVA-AL10")) {
                    parameters.setPictureSize(pictureS.width * 3, pictureS.height * 3);
                    LogUtil.e("msg", "2*pictureS.width----" + pictureS.width * 3 + "pictureS.height:" + pictureS.height * 3);
                } else {
                    parameters.setPictureSize(pictureS.width, pictureS.height);
                }
                LogUtil.e("msg", "2手机型号" + Build.MANUFACTURER.toLowerCase());
                LogUtil.e("msg", "2pictureS.width----" + pictureS.width + "pictureS.height:" + pictureS.height);

                parameters.setJpegQuality(100);
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                camera.setParameters(parameters);
            } catch (Exception ex) {

            }
            try {
                camera.startPreview();
            } catch (Exception ex) {

            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Camera.open() with no argument opens the first back-facing camera.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
            } catch (Exception e) {
                e.printStackTrace();
                // When the camera cannot be opened or attached, a toast is shown once and the
                // activity closes.
                if (!isShow2) {
                    Toast.makeText(CameraActivity.this, "设备摄像头不能正常工作，请检查你的设备", Toast.LENGTH_LONG).show();
                    isShow2 = true;
                }
                finish();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.release();//释放相机
                // The field is cleared so the camera != null checks elsewhere know the camera is
                // gone.
                camera = null;
            }
        }
    }

    // 点击拍照按钮拍照--------------------
    public void btnOnclick(View v) {

        if (camera != null) {
            switch (v.getId()) {
                case R.id.takepicture:
                    // The button is disabled so a second tap cannot start another takePicture
                    // during the save; it is never re-enabled because the activity finishes
                    // afterwards.
                    takepicture.setClickable(false);
                    System.out.println("-------------点击----");
                    // The dialog is non-cancelable and stays up until onPostExecute dismisses it.
                    showLoadingDialog("拍照中...");
                    //拍照
                    if (control == 0) {
                        camera.takePicture(null, null, new MyPictureCallback());
                    } else {
                        camera.takePicture(null, null, new MyPictureCallback2());
                    }
                    break;

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("msg", "mOrientation-------" + mOrientation);

    }

    private class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // 拍照后，会进入onPictureTaken()，在这个函数中保存图片
            // 释放相机
            // 调用结束，结束此Activity
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The camera is released on the UI thread before decoding starts.
                    CameraActivity.this.camera.release();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String str;
                    try {
                        // A failed save yields a null path, and the result is still RESULT_OK with
                        // that null "data".
                        str = saveToSDCard(data);// 保存图片到sd卡中
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = null;
                    }
                    return str;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    dismissLoadingDialog();
                    Intent intent = new Intent();
                    // The caller reads the saved file path from the "data" extra.
                    intent.putExtra("data", result);
                    CameraActivity.this.setResult(RESULT_OK, intent);
                    CameraActivity.this.finish();
                }
            }.execute();

        }
    }

    private class MyPictureCallback2 implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            // 拍照后，会进入onPictureTaken()，在这个函数中保存图片
            // 释放相机
            // 调用结束，结束此Activity
            new AsyncTask<Void, Void, String[]>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    CameraActivity.this.camera.release();
                }

                @Override
                protected String[] doInBackground(Void... params) {
                    String[] str;
                    try {
                        str = saveToSDCard2(data);// 保存图片到sd卡中
                    } catch (Exception e) {
                        e.printStackTrace();
                        str = null;
                    }
                    return str;
                }

                @Override
                protected void onPostExecute(String[] result) {
                    super.onPostExecute(result);
                    dismissLoadingDialog();
                    Intent intent = new Intent();
                    // Here "data" carries a two-element String array of paths.
                    intent.putExtra("data", result);
                    CameraActivity.this.setResult(RESULT_OK, intent);
                    CameraActivity.this.finish();
                }
            }.execute();
        }
    }

    /**
     * Writes two JPEGs at quality 80 from one capture and returns both paths. Only the second file
     * can be watermarked. Output is sized from a fixed 1280 and the screen aspect ratio, then
     * turned to portrait by a 90-degree rotation.
     */
    public String[] saveToSDCard2(byte[] data) throws IOException {
        String[] path = new String[2];

        DisplayMetrics dm = new DisplayMetrics();
//获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.e("msg", "dm.widthPixels---------" + dm.widthPixels);
        LogUtil.e("msg", "dm.heightPixels--------" + dm.heightPixels);
        int bmpWidth = 1280;
        // For a 1080x1920 screen this gives 1280*1080/1920 = 720, so the rotated output is
        // 720x1280.
        int bmpHeight = 1280 * dm.widthPixels / dm.heightPixels;

        isLock = true;
        // j ends the outer loop. insize grows by one on each retry, which lowers the sample size
        // and makes the first file larger.
        for (int insize = 1, j = 0; j < 1; ) {
            int[] msize = {400, 400};
            for (int i = 0; i < 2; i++) {
                int size = msize[i];

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The sample size is the JPEG's size in KB divided by size and insize, or 1 when
                // it is small. Example: 3000 KB with insize 1 gives 3000/400/1 = 7, and the
                // decoder uses a power of two no larger than that, here 4.
                int mi = (data.length / 1024 > (size / insize)) ? (data.length / 1024 / size / insize) : 1;
                opts.inSampleSize = mi;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length, opts);

                File tempDir = new File(AppConfig.APP_FOLDER + "IMAGE" + File.separator);
                if (!tempDir.isDirectory()) {
                    tempDir.mkdir();
                }
                LogUtil.e("msg", "执行3333333--------");
                File photoFile = new File(AppConfig.APP_IMAGE_FOLDER);
                if (!photoFile.isDirectory()) {
                    photoFile.mkdir();
                }
                // Each file name is the current millis followed by its size value and .jpg.
                path[i] = AppConfig.APP_IMAGE_FOLDER + System.currentTimeMillis() + size + ".jpg";
                File mfile = new File(path[i]);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                LogUtil.e("msg", "oldWidth:" + width);
                LogUtil.e("msg", "oldHeight:" + height);
                float scaleWidth = (float) bmpWidth / width;
                float scaleHeight = (float) bmpHeight / height;
                Matrix matrix = new Matrix();

                // Scaling to bmpWidth x bmpHeight and then rotating 90 degrees yields a bitmap
                // bmpHeight wide and bmpWidth tall.
                matrix.postScale(scaleWidth, scaleHeight);
                matrix.postRotate(90);
                System.out.println("拍照后保存的图片信息：压缩倍数:" + mi + "_字节长度:" + data.length + "_bitmap宽度_" + bitmap.getWidth() + "_" +
                        "bitmap高度_" + bitmap.getHeight());
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // A non-zero device orientation adds its own rotation on top of the fixed 90
                // degrees.
                if (mOrientation != 0) {
                    resizedBitmap = adjustPhotoRotation(resizedBitmap, mOrientation, bmpWidth, bmpHeight);
                }
                if (i == 1) {
                    // The second file gets the current date and time when "IsHasWaterMark" is "1",
                    // and the stored shop name when "IsPhotoAndSign" is "1"; a disabled part is
                    // passed as an empty string.
                    if (SharedPreferencesUtil.getString(CameraActivity.this, "IsHasWaterMark", "0").equals("1")
                            || SharedPreferencesUtil.getString(CameraActivity.this, "IsPhotoAndSign", "0").equals("1")) {
                        resizedBitmap = ImageTool.generatorContactCountIcon(resizedBitmap, this, SharedPreferencesUtil.getString(CameraActivity.this, "IsHasWaterMark", "0").equals("1")
                                ? DateUtil.getDateAndTime() : "", SharedPreferencesUtil.getString(CameraActivity.this, "IsPhotoAndSign", "0").equals("1")
                                ? SharedPreferencesUtil.getString(CameraActivity.this, "ShopName", "") : "");
                        LogUtil.e("msg", "222" + SharedPreferencesUtil.getString(CameraActivity.this, "ShopName", ""));
                    }
                }

                BufferedOutputStream bos2 = new BufferedOutputStream(
                        new FileOutputStream(mfile));
                try {
                    LogUtil.e("msg", "newWidth:" + resizedBitmap.getWidth());
                    LogUtil.e("msg", "newHeight:" + resizedBitmap.getHeight());
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos2);
                    LogUtil.e("msg", "拍照后保存的图片文件大小" + mfile.length() / 1024 + "kb");
                    bitmap.recycle();
                    bitmap = null;
                    resizedBitmap.recycle();
                    bos2.flush();
                } finally {
                    bos2.close();
                }
                // Since i is always 0 or 1 here, mi 1 means no subsampling was used, so the loop
                // ends after the inner loop finishes.
                if (i <= 1 && mi == 1) {//控制比例
                    j = 1;
                } else if (insize > 20) {
                    j = 1;
                } else if (i < 1 && mfile.length() / 1024 < 400) {
                    Util.deleteFile(this, path[0]);
                    Util.deleteFile(this, path[1]);
                    insize++;
                    i = -1;
                    j = 0;
                } else if (i == 1 && mfile.length() / 1024 >= 400) {
                    j = 1;
                } else if (i == 1) {
                    j = 1;
                }
            }

        }
        isLock = false;
        return path;
    }


    /**
     * Writes one JPEG at quality 60 and retries with less subsampling while the result is under
     * 400 KB. It stops when the sample size reaches 1 or insize passes 20, and returns the last
     * path written.
     */
    public String saveToSDCard(byte[] data) throws IOException {
        String path = null;

        DisplayMetrics dm = new DisplayMetrics();
//获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.e("msg", "dm.widthPixels---------" + dm.widthPixels);
        LogUtil.e("msg", "dm.heightPixels--------" + dm.heightPixels);
        int bmpWidth = 1280;
        int bmpHeight = 1280 * dm.widthPixels / dm.heightPixels;

        for (int insize = 1, j = 0; j < 1; ) {
            isLock = true;
            int size = 600;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Example with a 2400 KB JPEG: insize 1 gives 2400/600/1 = 4, insize 2 gives 2, and
            // insize 3 gives 1 (integer division), which ends the loop after that pass.
            int mi = (data.length / 1024 > (size / insize)) ? (data.length / 1024 / size / insize) : 1;
            opts.inSampleSize = mi;
            // The decoder gets a scratch buffer of 6000 KB.
            opts.inTempStorage = new byte[1024 * 6000];
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length, opts);

            File tempDir = new File(AppConfig.APP_FOLDER + "IMAGE" + File.separator);
            if (!tempDir.isDirectory()) {
                tempDir.mkdir();
            }
            File photoFile = new File(AppConfig.APP_IMAGE_FOLDER);
            if (!photoFile.isDirectory()) {
                photoFile.mkdir();
            }
            LogUtil.e("msg", "执行2222--------");
            path = AppConfig.APP_IMAGE_FOLDER + System.currentTimeMillis() + ".jpg";
            File mfile = new File(path);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LogUtil.e("msg", "oldWidth:" + width);
            LogUtil.e("msg", "oldHeight:" + height);
            float scaleWidth = (float) bmpWidth / width;
            float scaleHeight = (float) bmpHeight / height;
            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(90);
            System.out.println("拍照后保存的图片信息：压缩倍数:" + mi + "_字节长度:" + data.length + "_bitmap宽度_" + bitmap.getWidth() + "_" +
                    "bitmap高度_" + bitmap.getHeight());
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);


            if (mOrientation != 0) {
                resizedBitmap = adjustPhotoRotation(resizedBitmap, mOrientation, bmpWidth, bmpHeight);
            }
            if (SharedPreferencesUtil.getString(CameraActivity.this, "IsHasWaterMark", "0").equals("1")
                    || SharedPreferencesUtil.getString(CameraActivity.this, "IsPhotoAndSign", "0").equals("1")) {
                resizedBitmap = ImageTool.generatorContactCountIcon(resizedBitmap, this, SharedPreferencesUtil.getString(CameraActivity.this, "IsHasWaterMark", "0").equals("1")
                        ? DateUtil.getDateAndTime() : "", SharedPreferencesUtil.getString(CameraActivity.this, "IsPhotoAndSign", "0").equals("1")
                        ? SharedPreferencesUtil.getString(CameraActivity.this, "ShopName", "") : "");
            }
            BufferedOutputStream bos2 = new BufferedOutputStream(
                    new FileOutputStream(mfile));
            try {
                LogUtil.e("msg", "newWidth:" + resizedBitmap.getWidth());
                LogUtil.e("msg", "newHeight:" + resizedBitmap.getHeight());
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos2);
                LogUtil.e("msg", "拍照后保存的图片文件大小" + mfile.length() / 1024 + "kb");
                bos2.flush();
            } finally {
                bos2.close();
            }
            // Only a subsampled pass can be retried, since a retry can gain size only by lowering
            // mi.
            if (mi > 1) {//控制比例
                if (insize > 20) {
                    j = 1;
                } else {
                    if (mfile.length() / 1024 < 400) {
                        Util.deleteFile(this, path);
                        insize++;
                    } else if (mfile.length() / 1024 >= 400) {
                        j = 1;
                    }
                }
            } else {
                j = 1;
            }
            // Both bitmaps are recycled on every pass, including passes whose file was deleted, so
            // the next decode starts fresh.
            resizedBitmap.recycle();
            bitmap.recycle();
            bitmap = null;
        }
        isLock = false;
        return path;
    }

    /**
     * Rotates bm by orientationDegree around its centre, and recycles bm once the new bitmap is
     * created. It returns null if allocation runs out of memory.
     */
    public Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree, int w, int h) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) w) / width;
        float scaleHeight = ((float) h) / height;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);
        Bitmap bm1 = null;
        try {
            bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                    m, true);

            if (!bm.isRecycled()) {
                bm.recycle();
            }

        } catch (OutOfMemoryError err) {

        }
        return bm1;
    }

    public int screenHeight(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return dm.heightPixels;
    }

    public int screenWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        return dm.widthPixels;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps the display rotation to a camera display orientation: ROTATION_0 gives 90, ROTATION_90
     * gives 0, ROTATION_180 gives 270, and ROTATION_270 gives 180.
     */
    public int getPreviewDegree(Activity activity) {
        int degree = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * One dialog is created on first use and reused for later calls.
     */
    public void showLoadingDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private class MyLocationListenner implements BDLocationListener {

        public void onReceivePoi(BDLocation poiLocation) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude;
            double longitude;
            if (location == null) {
                longitude = 0.0;
                latitude = 0.0;
                locationAddress = "";
            } else {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                locationAddress = location.getAddrStr();
                SharedPreferencesUtil.putString(CameraActivity.this, AppConfig.CAMERA_ADDRESS, locationAddress);
            }

            // The client stops after the first callback, so only one fix is used per activity.
            mLocClient.stop();
            LogUtil.e("msg", "locationAddress--" + locationAddress);
            // When shop-name signing is on and no address came back, the user is told to grant
            // location permission.
            if (SharedPreferencesUtil.getString(CameraActivity.this, "IsPhotoAndSign", "0").equals("1")) {
                if (CheckUtil.isNull(locationAddress)) {
                    Toast.makeText(CameraActivity.this, "暂时无法获得位置权限,请开通权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class AlbumOrientationEventListener extends OrientationEventListener {
        public AlbumOrientationEventListener(Context context) {
            super(context);
        }

        public AlbumOrientationEventListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            } else {
                // Snaps to the nearest multiple of 90: 44 gives 89/90*90 = 0, 50 gives 95/90*90 =
                // 90, and 330 gives 375/90*90 = 360, which % 360 turns into 0.
                int newOrientation = ((orientation + 45) / 90 * 90) % 360;
                if (!isLock) {
                    mOrientation = newOrientation;
                }
            }
        }    //保持90×N的方向
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            camera.setDisplayOrientation(0);

        } else {
            camera.setDisplayOrientation(90);
        }
    }
}
