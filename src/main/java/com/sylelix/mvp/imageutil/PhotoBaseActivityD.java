/*
 * Abstract activity that obtains an image from an album picker, a camera or a crop screen, and
 * hands the resulting file paths to abstract subclass callbacks. openCamera either shows a pick-up
 * dialog or goes straight to openSystemCamera. After a permission check, that method launches
 * CameraActivity on models matched by isByLetvX501, or else the system capture intent writing to
 * AppConfig.CAMERA_TEMP. onActivityResult routes by request code. System-camera photos are
 * recompressed by getCompressPic or getCompressPics and delivered one second later through
 * msgHandle, with the pach and pachs fields as hand-off. The control field, set before each camera
 * launch, chooses the one-path or two-path flow.
 */
package com.sylelix.mvp.imageutil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.dialog.BaseDialog;
import com.sylelix.nestle.dialog.PhotoPickUpDialog;
import com.sylelix.nestle.huishi.CameraActivity;
import com.sylelix.nestle.huishi.ImageTool;
import com.sylelix.nestle.tool.CustomToast;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.FileUtil;
import com.library.utils.LibraryUtil;
import com.library.utils.LogUtil;
import com.library.widget.phonewall.PhotoWallType;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Action1;

public abstract class PhotoBaseActivityD extends BaseActivity {
    public static final int REQUEST_SYSTEM_PHOTO = 1001;
    /**
     * Built on first use by openPhotoDialog and kept; its callback is replaced on every call, so
     * the latest type argument wins.
     */
    private PhotoPickUpDialog pickUpDialog;
    /**
     * Fixed output target for the crop activity, made lazily in cropPicture or onActivityResult;
     * every crop overwrites the same file name.
     */
    private File cropFile;
    private AlertDialog dialog;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    /**
     * Request codes shared by the launches and the matching branches of onActivityResult; ALBUM is
     * also passed to the photo wall picker.
     */
    public static final int CAMERA = 2;
    public static final int ALBUM = 1;
    public static final int CROP = 3;
    /**
     * Refilled from the default display in each compression pass; only its pixel sizes are logged.
     */
    private DisplayMetrics dm;
    /**
     * Single compressed path stored by onActivityResult and read by msgHandle when message 0
     * arrives one second later.
     */
    private String pach;
    /**
     * Pair of compressed paths stored by onActivityResult and read by msgHandle when message 1
     * arrives.
     */
    private String[] pachs;
    /**
     * Camera flow selector copied from the type argument before each camera launch: 1 means two
     * output paths (onReceiveCamera2), any other value one path (onReceiveCamera1). It is also
     * passed to CameraActivity in its bundle.
     */
    private int control = 0;
    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity. Every
     * message first closes the loading dialog; what 0 and 1 then deliver the stored paths, and
     * other values deliver nothing.
     */
    Handler msgHandle = new Handler() {
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (msg.what == 0) {
                onReceiveCamera1(pach);
            } else if (msg.what == 1) {
                onReceiveCamera2(pachs);
            }
            super.handleMessage(msg);

        }

        ;
    };

    /**
     * Lets the user choose album or camera. The dialog reports a Boolean: true opens the album,
     * while false records type in control and opens the camera if an SD card is present.
     * Cancelling does nothing.
     */
    private void openPhotoDialog(final int type) {
        if (pickUpDialog == null) {
            pickUpDialog = new PhotoPickUpDialog(mContext, R.layout.dialog_photo_pickup);
        }
        pickUpDialog.setCallBack(new BaseDialog.CallBack() {
            @Override
            public void callBack(Object obj) {
                // obj must be a non-null Boolean; a null would throw on unboxing.
                boolean isPhoto = (boolean) obj;
                if (isPhoto) {
                    openAlbum();
                } else {
                    // Set only on the camera branch, since only the camera result reads control.
                    PhotoBaseActivityD.this.control = type;

                    if (!Util.hasSDCard()) {
                        CustomToast.showText("您的手机没有SD卡，无法拍照");
                    } else {
                        openSystemCamera();
                    }
                }
            }

            @Override
            public void cancel(Object returnData) {

            }
        });
        pickUpDialog.show();
    }

    protected boolean canEdit = true;

    protected void setCanEdit(boolean isEdit) {
        this.canEdit = isEdit;
    }

    public PhotoBaseActivityD() {
    }

    /**
     * Starts the system crop action for picUri with the given aspect ratio and output size. The
     * cropped JPEG is written to cropFile through the output extra rather than returned in the
     * result Intent, and the CROP branch of onActivityResult reads it back from that file.
     */
    public void cropPicture(Uri picUri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // cropFile is made once and reused; if creating the empty file fails, the error is only
        // printed and the crop is still launched.
        if (cropFile == null) {
            cropFile = new File(AppConfig.APP_FOLDER + "cropFile.jpg");
            if (!cropFile.exists()) {
                try {
                    cropFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Uri cropUri = Uri.fromFile(cropFile);
        intent.putExtra("output", cropUri);
        // With return-data false the image is not put in the result Intent, so the file is the
        // only output.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP);
    }

    /**
     * Entry point for taking a photo. When CheckUtil.checkEquels matches the stored USE_CAMERA
     * value (default "1") against 0, the user first chooses album or camera in a dialog; otherwise
     * the camera opens directly after an SD card check.
     */
    public void openCamera(final int type) {
        if (CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext, AppConfig.USE_CAMERA, "1"), 0)) {
            openPhotoDialog(type);
        } else {
            // Must be set before the launch, because onActivityResult reads control to pick the
            // callback.
            control = type;
            if (!Util.hasSDCard()) {
                CustomToast.showText("您的手机没有SD卡，无法拍照");
            } else {
                openSystemCamera();
            }
        }
    }

    /**
     * Requests storage and camera permissions; RxPermissions emits true only when both are
     * granted. On models matched by isByLetvX501 it starts CameraActivity, which returns finished
     * paths; otherwise it starts the system capture intent. Denial, or an exception thrown while
     * requesting, shows a toast.
     */
    public void openSystemCamera() {
        try {
            RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        if (isByLetvX501()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("control", control);
                            Util.go2ActivityForResult(PhotoBaseActivityD.this, CameraActivity.class, bundle, CAMERA, true);
                        } else {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra("return-data", false);
                            // The system camera writes the full-size photo to CAMERA_TEMP, and the
                            // CAMERA branch of onActivityResult compresses from the same path, so
                            // both must stay in step.
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + AppConfig.CAMERA_TEMP));
                            startActivityForResult(camera, CAMERA);
                        }
                    } else {
                        showToast("请把相机和存储权限打开");
                    }
                }
            });
        } catch (Exception e) {
            showToast("请把相机和存储权限打开");
        }
    }

    /**
     * True when Build.MODEL contains "Letv". It decides both how the camera is launched and how
     * its result is read in onActivityResult.
     */
    private boolean isByLetvX501() {
        String model = android.os.Build.MODEL;

        if (model.contains("Letv")) {
            return true;
        } else {
            return false;
        }
    }

    //华为手机  配置
    private boolean isHuaWei() {
        // True when Build.MODEL contains any of the four listed identifiers; the compression
        // methods then use a base size of 800 instead of 500.
        String model = android.os.Build.MODEL;
        LogUtil.e("msg", model);
        if (model.contains("PE-CL00")) {
            return true;
        } else if (model.contains("EVA-AL10")) {
            return true;
        } else if (model.contains("NXT-AL10")) {
            return true;
        } else if (model.contains("ONEPLUS")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the photo wall picker with request code ALBUM; mContext must be an Activity for the
     * cast to succeed. The picked paths come back in the photo_result extra.
     */
    public void openAlbum() {
        LibraryUtil.openPhotoWallActivity((Activity) (mContext), ALBUM, PhotoWallType.PICK, false, false, 1);
    }

    /**
     * Routes finished activities by request code; results other than RESULT_OK are ignored for all
     * three codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALBUM && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Only the first picked path is passed on; the array is expected to hold at least
                // one entry.
                String[] strArr = data.getStringArrayExtra("photo_result");
                onReceiveAlbum(strArr[0]);
            }
        } else if (requestCode == CAMERA
                && resultCode == Activity.RESULT_OK) {
            // CameraActivity already returns finished paths in the data extra, as an array when
            // control is 1 and as a single string otherwise, so no compression is done here.
            if (isByLetvX501()) {
                if (control == 1) {
                    String[] path = data.getStringArrayExtra("data");
                    onReceiveCamera2(path);
                } else {
                    String path = data.getStringExtra("data");
                    onReceiveCamera1(path);
                }
            } else {
                // System camera: the photo at CAMERA_TEMP is compressed right here, then delivery
                // waits one second through msgHandle, which also closes the loading dialog.
                showLoadingDialog("加载中....");
                if (control == 1) {
                    pachs = getCompressPics(AppConfig.CAMERA_TEMP);
                    if (pachs == null || pachs.length == 0) {
                        dismissLoadingDialog();
                    } else {
                        // Message 1 makes msgHandle call onReceiveCamera2 with pachs.
                        msgHandle.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    pach = getCompressPic(AppConfig.CAMERA_TEMP);
                    // A null or empty path closes the dialog at once and nothing is delivered.
                    if (!CheckUtil.isNull(pach)) {
                        msgHandle.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        dismissLoadingDialog();
                    }
                }
            }
        } else if (requestCode == CROP
                && resultCode == Activity.RESULT_OK) {
            // Rebuilds the same fixed path when the field is unset, so the file written by
            // cropPicture is still found.
            if (cropFile == null) {
                cropFile = new File(AppConfig.APP_FOLDER + "cropFile.jpg");
            }
            onReceiveCrop(cropFile.getAbsolutePath());
        }
    }

    /**
     * Reads the photo at path, writes two scaled JPEG copies and returns their paths as a
     * two-entry array. The base size is 800 for models matched by isHuaWei and 500 otherwise, the
     * same for both copies. Only the second copy (index 1) can be passed through
     * ImageTool.generatorContactCountIcon. A failed write is only logged, and the path is returned
     * anyway.
     */
    public String[] getCompressPics(final String path) {

        byte[] data = FileUtil.File2byte(path);

        // Divides the base size; raising it lowers the sample size used for the second copy.
        int insize = 1;

        LogUtil.e("msg", "拍照生成大小：" + data.length / 1024 + "kb");

        String[] pim = new String[2];
        if (isHuaWei()) {
            // The outer body runs once: j is only ever set to 0 or 1 inside it, so the increment
            // ends the loop. Any retry effect comes only from insize raised at i == 0 and used at
            // i == 1.
            for (int j = 0; j < 1; j++) {
                int[] msize = new int[2];
                msize[0] = 800;
                msize[1] = 800;
                for (int i = 0; i < 2; i++) {
                    int size = msize[i];
                    int mi;
                    // The sample size is the photo's size in KB divided by the base size and by
                    // insize, floored, with 1 as the minimum. For a 3000 KB photo with base 800
                    // and insize 1, mi is 3000 / 800 = 3. BitmapFactory rounds sample sizes down
                    // to a power of two, so this decodes at half size.
                    if (data.length / 1024 > (size / insize)) {
                        mi = (int) ((data.length / 1024) / size / insize);
                    } else {
                        mi = 1;
                    }
                    if (mi <= 1) {
                        mi = 1;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = mi;
                    // Scratch buffer of size × 2 KB; for example, 800 × 1024 × 2 = 1,638,400
                    // bytes.
                    options.inTempStorage = new byte[size * 1024 * 2];
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length, options);
                    LogUtil.e("msg", "执行55555--------");
                    pim[i] = AppConfig.APP_IMAGE_FOLDER
                            + System.currentTimeMillis() + size + ".jpg";
                    File picFileDir = new File(AppConfig.APP_IMAGE_FOLDER
                            + System.currentTimeMillis());
                    String FileName = size + ".jpg";
                    if (!picFileDir.exists()) {
                        picFileDir.mkdir();
                    }
                    File myCaptureFile = new File(picFileDir, FileName);
                    pim[i] = picFileDir + FileName;
                    LogUtil.e("msg", "图片问题" + pim[i]);

                    File file = new File(pim[i]);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    LogUtil.e("msg", "压缩生成宽================:66666666666666666666" + width);
                    LogUtil.e("msg", "压缩生成高:" + height);
                    // Display metrics are only logged, not used in the scaling.
                    dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LogUtil.e("msg", "dm.widthPixels-------" + dm.widthPixels + "dm.heightPixels----" + dm.heightPixels);
                    float scaleWidth;
                    float scaleHeight;
                    // With mi == 1 both axes shrink to 90%. Otherwise the long side is scaled to
                    // 1400 px and the short side by the same factor, so the photo keeps its
                    // aspect: a 2000x1500 photo becomes 1400x1050.
                    if (mi == 1) {
                        scaleWidth = 0.9f;
                        scaleHeight = 0.9f;
                    } else {
                        scaleWidth = (float) 1400 / (width > height ? width : height);
                        scaleHeight = scaleWidth;
                    }
                    // 取得想要缩放的matrix参数
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);

                    // 得到新的图片

                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Only the second copy is processed here, and only when IsHasWaterMark or
                    // IsPhotoAndSign is "1". The call receives the current date and time for the
                    // first preference and the ShopName preference for the second, with "" for
                    // whichever is off.
                    if (i == 1) {
                        if (SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") || SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1")) {
                            resizedBitmap = ImageTool.generatorContactCountIcon(resizedBitmap,
                                    this, SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") ? DateUtil.getDateAndTime() : "", SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1") ? SharedPreferencesUtil.getString(this, "ShopName", "") : "");
                        }

                    }
                    // Written as JPEG at quality 100. Both bitmaps are recycled after the write,
                    // so neither can be used afterwards, and the logged size is read before the
                    // stream is flushed.
                    try {
                        BufferedOutputStream bos2 = new BufferedOutputStream(
                                new FileOutputStream(file));


                        LogUtil.e("msg", "最终生成宽111111111111111111:" + resizedBitmap.getWidth());
                        LogUtil.e("msg", "最终生成高:" + resizedBitmap.getHeight());
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
                        LogUtil.e("msg", "拍照后保存的图片文件大小" + file.length() / 1024 + "kb");
                        bitmap.recycle();
                        resizedBitmap.recycle();
                        bos2.flush();
                        bos2.close();
                    } catch (Exception e) {
                        Log.d("PhotoBaseActivity", "这里出现异常了0000");
                        e.printStackTrace();
                    }

                    // Only the insize step matters here: it runs at i == 0 when mi > 1, insize is
                    // at most 10 and the first file is under 300 KB. Example: for a 3000 KB photo
                    // with base 500, i == 0 uses mi 6; a 250 KB result raises insize to 2, so i ==
                    // 1 uses 3000 / 500 / 2 = 3.
                    if (i <= 1 && mi == 1) {
                        j = 1;
                    } else if (insize > 10) {
                        j = 1;
                    } else if (i < 1 && (file.length() / 1024) < 300) {
                        insize++;
                        j = 0;
                    } else if (i == 1 && (file.length() / 1024) >= 300) {
                        j = 1;
                    } else if (i == 1) {
                        j = 1;
                    }
                }
            }
        } else {
            // Same two-copy procedure with base size 500. Here each path is the image folder plus
            // the current time, the size and .jpg, and no directory is created.
            for (int j = 0; j < 1; j++) {
                int[] msize = new int[2];
                msize[0] = 500;
                msize[1] = 500;
                LogUtil.e("msg", "不是华为-。-");
                for (int i = 0; i < 2; i++) {
                    int size = msize[i];
                    int mi;
                    if (data.length / 1024 > (size / insize)) {
                        mi = (int) ((data.length / 1024) / size / insize);
                    } else {
                        mi = 1;
                    }
                    if (mi <= 1) {
                        mi = 1;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = mi;
                    options.inTempStorage = new byte[size * 1024 * 2];
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                            data.length, options);
                    LogUtil.e("msg", "执行55555--------");
                    pim[i] = AppConfig.APP_IMAGE_FOLDER
                            + System.currentTimeMillis() + size + ".jpg";
                    File file = new File(pim[i]);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    LogUtil.e("msg", "压缩生成宽-------------------:" + width);
                    LogUtil.e("msg", "压缩生成高:" + height);
                    dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LogUtil.e("msg", "dm.widthPixels-------" + dm.widthPixels + "dm.heightPixels----" + dm.heightPixels);
                    float scaleWidth;
                    float scaleHeight;
                    // Same scaling rule as the other branch: 90% when mi == 1, otherwise 1400 px
                    // on the long side and the short side by the same factor.
                    if (mi == 1) {
                        scaleWidth = 0.9f;
                        scaleHeight = 0.9f;
                    } else {
                        scaleWidth = (float) 1400 / (width > height ? width : height);
                        scaleHeight = scaleWidth;
                    }
                    // 取得想要缩放的matrix参数
                    Matrix matrix = new Matrix();
                    LogUtil.e("msg", "设置水印宽比率:" + scaleWidth);
                    LogUtil.e("msg", "设置水印高比率:" + scaleHeight);
                    LogUtil.e("msg", "bitmap.getHeight:" + bitmap.getWidth());
                    LogUtil.e("msg", "bitmap.getHeight:" + bitmap.getHeight());
                    matrix.postScale(scaleWidth, scaleHeight);

                    // 得到新的图片
                    Bitmap resizedBitmap = null;
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                            bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // Same rule as the other branch: only index 1 goes through
                    // generatorContactCountIcon.
                    if (i == 1) {

                        if (SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") || SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1")) {
                            resizedBitmap = ImageTool.generatorContactCountIcon(resizedBitmap,
                                    this, SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") ? DateUtil.getDateAndTime() : "", SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1") ? SharedPreferencesUtil.getString(this, "ShopName", "") : "");
                        }

                    }


                    try {
                        BufferedOutputStream bos2 = new BufferedOutputStream(
                                new FileOutputStream(file));
                        LogUtil.e("msg", "最终生成宽11111111111111111111:" + resizedBitmap.getWidth());
                        LogUtil.e("msg", "最终生成高:" + resizedBitmap.getHeight());
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
                        LogUtil.e("msg", "拍照后保存的图片文件大小" + file.length() / 1024 + "kb");
                        bitmap.recycle();
                        resizedBitmap.recycle();
                        bos2.flush();
                        bos2.close();
                    } catch (Exception e) {
                        Log.d("PhotoBaseActivity", "这里出现异常了1111");
                        e.printStackTrace();
                    }


                    // Same insize rule as the other branch.
                    if (i <= 1 && mi == 1) {
                        j = 1;
                    } else if (insize > 10) {
                        j = 1;
                    } else if (i < 1 && (file.length() / 1024) < 300) {
                        insize++;
                        j = 0;
                    } else if (i == 1 && (file.length() / 1024) >= 300) {
                        j = 1;
                    } else if (i == 1) {
                        j = 1;
                    }
                }
            }
        }
        return pim;
    }

    /**
     * Reads the photo at pathOne, writes one scaled JPEG and returns its path. The base size m is
     * 800 for models matched by isHuaWei and 500 otherwise. The generatorContactCountIcon step
     * follows the same preferences as in getCompressPics. Unlike getCompressPics, this loop can
     * really repeat, as decided at the end of its body.
     */
    public String getCompressPic(final String pathOne) {
        String path = "";
        byte[] data = FileUtil.File2byte(pathOne);
        int m;
        if (isHuaWei()) {
            m = 800;
        } else {
            m = 500;
        }
        int insize = 1;
        LogUtil.e("msg", "拍照生成大小：" + data.length / 1024 + "kb");
        for (int j = 0; j < 1; j++) {
            int mi;
            // Same sample-size rule: 3000 KB with m 500 and insize 1 gives mi = 6, which the
            // decoder rounds down to 4.
            if (data.length / 1024 > (m / insize)) {
                mi = (int) ((data.length / 1024) / m / insize);
            } else {
                mi = 1;
            }
            if (mi <= 1) {
                mi = 1;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = mi;
            options.inTempStorage = new byte[m * 1024 * 2];
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);
            LogUtil.e("msg", "执行--------222");
            String s = AppConfig.APP_IMAGE_FOLDER
                    + System.currentTimeMillis() + ".jpg";

            File picFileDir = new File(AppConfig.APP_IMAGE_FOLDER
                    + System.currentTimeMillis());
            String FileName = m + ".jpg";
            if (!picFileDir.exists()) {
                picFileDir.mkdir();
            }
            File myCaptureFile = new File(picFileDir, FileName);
            // path is reassigned on each pass, and the value from the last pass is returned.
            path = picFileDir + FileName;
            LogUtil.e("msg", "图片问题" + path);
            File file = new File(path);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            LogUtil.e("msg", "压缩生成宽:我" + width);
            LogUtil.e("msg", "压缩生成高:" + height);
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            LogUtil.e("msg", "dm.widthPixels-------" + dm.widthPixels + "dm.heightPixels----" + dm.heightPixels);
            float scaleWidth;
            float scaleHeight;
            // Same scaling rule as getCompressPics: 90% when mi == 1, otherwise 1400 px long side
            // with the short side scaled by the same factor.
            if (mi == 1) {
                scaleWidth = 0.9f;
                scaleHeight = 0.9f;
            } else {
                scaleWidth = (float) 1400 / (width > height ? width : height);
                scaleHeight = scaleWidth;
            }
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // 得到新的图片

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            if (SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") || SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1")) {
                resizedBitmap = ImageTool.generatorContactCountIcon(resizedBitmap,
                        this, SharedPreferencesUtil.getString(this, "IsHasWaterMark", "0").equals("1") ? DateUtil.getDateAndTime() : "", SharedPreferencesUtil.getString(this, "IsPhotoAndSign", "0").equals("1") ? SharedPreferencesUtil.getString(this, "ShopName", "") : "");
            }
            try {
                BufferedOutputStream bos2 = new BufferedOutputStream(
                        new FileOutputStream(file));
                LogUtil.e("msg", "最终生成宽11111111111111111111:" + resizedBitmap.getWidth());
                LogUtil.e("msg", "最终生成高:" + resizedBitmap.getHeight());
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos2);
                LogUtil.e("msg", "拍照后保存的图片文件大小" + file.length() / 1024 + "kb");

                bos2.flush();
                bos2.close();
            } catch (Exception e) {
                Log.d("PhotoBaseActivity", "这里出现异常了2222");

                LogUtil.e("msg", e.getMessage());

            }
            // Stops when the sample size is already 1, once insize passes 10, or once the saved
            // file is at least m KB; otherwise j = -1 is incremented back to 0 and the body runs
            // again. Example: for 3000 KB with m 500, pass 1 uses mi 6; a 300 KB result is deleted
            // and insize becomes 2, so pass 2 uses mi 3.
            if (mi <= 1) {
                j = 1;
            } else if (insize > 10) {
                j = 1;
            } else if ((file.length() / 1024) < m) {
                // too small: delete and compress again with a smaller sample size
                Util.deleteFile(this, path);
                insize++;
                j = -1;
            } else {
                j = 1;
            }
            // Both bitmaps are recycled at the end of every pass; a retry decodes again from data.
            resizedBitmap.recycle();
            bitmap.recycle();
        }

        return path;
    }

    /**
     * Receives the absolute path of cropFile after a successful crop.
     */
    protected abstract void onReceiveCrop(String pathCrop);

    /**
     * Receives two camera paths: either from getCompressPics on the system-camera path, where
     * index 1 may have gone through generatorContactCountIcon, or the array CameraActivity
     * returned.
     */
    protected abstract void onReceiveCamera2(String[] pathCrop);

    /**
     * Receives one camera path, from getCompressPic or from CameraActivity.
     */
    protected abstract void onReceiveCamera1(String pathCrop);

    /**
     * Receives the first path picked in the photo wall.
     */
    protected abstract void onReceiveAlbum(String pathCrop);
}
