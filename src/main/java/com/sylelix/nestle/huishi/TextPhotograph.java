/*
 * Abstract activity base that gets a photo from the album, a camera or the system cropper and
 * hands the resulting path to subclass callbacks. openCamera either shows a pick-up dialog or goes
 * straight to openSystemCamera, which asks for camera and storage permissions and starts the
 * in-app CameraActivity on models whose name contains "Letv", or else the system capture intent
 * writing to AppConfig.CAMERA_TEMP. onActivityResult routes by request code: album and crop
 * results go straight to their callbacks, in-app camera results go unchanged to the camera
 * callbacks, and system camera photos are possibly watermarked in place, compressed by Luban off
 * the main thread, stored in pach or pachs and delivered one second later through msgHandle. The
 * control field carries single (0) or multi (1) mode from the camera request to its result.
 */
package com.sylelix.nestle.huishi;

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
import com.sylelix.nestle.tool.CustomToast;
import com.sylelix.nestle.tool.DateUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.AppConfig;
import com.library.utils.CheckUtil;
import com.library.utils.LibraryUtil;
import com.library.widget.phonewall.PhotoWallType;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 相册、相机
 */
public abstract class TextPhotograph extends BaseActivity {
    /**
     * Fixed crop output file under AppConfig.APP_FOLDER, created lazily and reused, so every crop
     * overwrites the previous one.
     */
    private File cropFile;// 裁剪产生的

    /** 媒体库 */
    public static final int ALBUM = 1;
    /** 拍照 */
    public static final int CAMERA = 2;
    /** 裁剪 */
    public static final int CROP = 3;

    private DisplayMetrics dm;

    private PhotoPickUpDialog pickUpDialog;

    private AlertDialog dialog;

    public static final int REQUEST_SYSTEM_PHOTO = 1001;

    /**
     * Mode of the pending camera request, 1 for multi-image and anything else for single; set
     * before the camera starts and read in onActivityResult to pick the callback and the
     * compression path.
     */
    private int control = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    private void openPhotoDialog(final int index) {
        // Created once and reused; the callback is replaced on every call so it always uses the
        // current index.
        if (pickUpDialog == null) {
            pickUpDialog = new PhotoPickUpDialog(mContext, com.sylelix.nestlesuper.R.layout.dialog_photo_pickup);
        }
        pickUpDialog.setCallBack(new BaseDialog.CallBack() {

            @Override
            public void callBack(Object isPhoto) {
                // 开启相册
                if ((Boolean) isPhoto) {
                    // The album branch leaves control unchanged, since control only matters for
                    // camera results.
                    openAlbum();
                }
                // 拍照
                else {
                    control = index;
                    // Checked before any permission request, so without an SD card the camera
                    // never starts.
                    if (!Util.hasSDCard()) {
                        CustomToast.showText("您的手机没有SD卡，无法拍照");
                        return;
                    }
                    openSystemCamera();
                }
            }

            @Override
            public void cancel(Object returnData) {

            }
        });
        pickUpDialog.show();
    }

    /**
     * Built with the default constructor on the thread that creates the activity, so subclass
     * callbacks run there. Any message first closes the loading dialog; message 0 then delivers
     * pach to the single-image callback and message 1 delivers pachs to the multi-image one.
     */
    Handler msgHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if (msg.what == 0) {
                onReceiveCamera1(pach);
            } else if (msg.what == 1) {
                onReceiveCamera2(pachs);
            }

            super.handleMessage(msg);
        }

    };
    /** 是否允许编辑 */
    protected boolean canEdit = true;
    /**
     * Set by getCompressPic just before message 0 is queued; the handler reads the field when the
     * message arrives.
     */
    private String pach;// 压缩之后的图片路劲
    /**
     * Set by getCompressPics; both entries hold the same compressed path.
     */
    private String[] pachs;

    protected abstract void onReceiveCamera1(String path);

    protected void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    // 返回截图的地址
    protected abstract void onReceiveCrop(String path);

    // 返回多图的地址
    protected abstract void onReceiveCamera2(String[] paths);

    // 返回图库的单图地址
    protected abstract void onReceiveAlbum(String path);

    /**
     * 图片裁剪
     */
    public void cropPicture(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        // Asks the system crop activity for an aspectX:aspectY crop scaled to outputX×outputY, so
        // 1, 1, 300, 300 yields a 300×300 square; the result comes back under request code CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 允许裁剪
        intent.putExtra("crop", "true");
        // 宽高比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);

        // 宽高大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // 创建裁剪路劲
        if (cropFile == null) {
            // createNewFile errors are only printed; the intent still points at the file.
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
        // With return-data false the cropped image is written to cropFile rather than carried in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 去除人脸识别
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP);
    }

    /**
    * 点击拍照
    *
    * @param index
    *            1:多图模式； 0:单图模式
    */
    public void openCamera(final int index) {
        // USE_CAMERA is read as "1" when no value is stored.
        String string = SharedPreferencesUtil
                .getString(mContext, AppConfig.USE_CAMERA, "1");
        // "1是系统相机 “0可加水印相机
        if (CheckUtil.checkEquels(string, 0)) {
            // On this path control is set only once the user picks the camera in the dialog.
            openPhotoDialog(index);
        } else {
            control = index;
            if (!Util.hasSDCard()) {
                CustomToast.showText("您的手机没有SD卡，无法拍照");
                return;
            }
            openSystemCamera();
        }

    }

    /**
     * 开启系统相机
     */
    public void openSystemCamera() {
        try {
            // RxPermissions emits one Boolean for both permissions together; a denial only shows a
            // toast, and an exception while requesting shows the same toast.
            RxPermissions.getInstance(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // The in-app camera gets control in its bundle and must return its
                                // result under the extra "data", as a String[] when control is 1
                                // and a String otherwise.
                                if (isByLetvX501()) {
                                    Bundle b = new Bundle();
                                    b.putInt("control", control);
                                    Util.go2ActivityForResult(TextPhotograph.this, CameraActivity.class, b, CAMERA, true);
                                } else {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra("return-data", false);
                                    // The system camera writes the full photo to CAMERA_TEMP, and
                                    // the CAMERA branch of onActivityResult reads that file rather
                                    // than the result intent.
                                    intent.putExtra("output", Uri.parse("file:///" + AppConfig.CAMERA_TEMP));
                                    startActivityForResult(intent, CAMERA);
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
     * 是否乐视X501手机
     */
    private boolean isByLetvX501() {
        boolean temp = false;
        // Case-sensitive substring match on Build.MODEL, so any model name containing "Letv"
        // qualifies, not one model only.
        if (Build.MODEL.contains("Letv")) {
            temp = true;
        }
        return temp;
    }

    public void openAlbum() {
        // Starts the library photo wall under request code ALBUM; the pick comes back in
        // onActivityResult.
        LibraryUtil.openPhotoWallActivity((Activity) mContext, ALBUM, PhotoWallType.PICK, false, false, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled results of every request code are ignored.
        if (requestCode == ALBUM && resultCode == RESULT_OK) {
            if (data != null) {
                // Only the first entry of photo_result is passed on; an empty array would throw
                // here.
                String[] url = data.getStringArrayExtra("photo_result");
                onReceiveAlbum(url[0]);
            }
        } else if (requestCode == CAMERA && resultCode == RESULT_OK) {

            // In-app camera results skip watermarking and compression and reach the callbacks
            // directly, which requires a non-null data intent.
            if (isByLetvX501()) {
                if (control == 1) {
                    String[] path = data.getStringArrayExtra("data");
                    onReceiveCamera2(path);
                } else {
                    String path = data.getStringExtra("data");
                    onReceiveCamera1(path);
                }
            } else {
                // This dialog is dismissed by msgHandle, on a compression error, or when
                // compression yields an empty result.
                showLoadingDialog("加载中....");
                //此处多图的
                if (control == 1) {
                    // Both modes read AppConfig.CAMERA_TEMP, the file the system capture intent
                    // wrote to.
                    getCompressPics(AppConfig.CAMERA_TEMP);
                } else {
                    //单图的
                    getCompressPic(AppConfig.CAMERA_TEMP);
                }
            }

        } else if (requestCode == CROP && resultCode == RESULT_OK) {
            // cropFile is still null if this instance never ran cropPicture; the same fixed path
            // is rebuilt so the callback still receives the crop output location.
            if (cropFile == null) {
                cropFile = new File(AppConfig.APP_FOLDER + "cropFile.jpg");
            }
            onReceiveCrop(cropFile.getAbsolutePath());
        }
    }

    /**
     * 多图压缩
     *
     * @param path
     */
    public void getCompressPics(String path) {
        // Runs synchronously on the calling thread before compression starts, so Luban reads the
        // watermarked file whenever watermarking is on.
        Watermark(path);

        File file = new File(path);
        // Captured by the subscriber; both slots end up with the same compressed path.
        final String[] paths = new String[2];
        // Compression at gear 3 runs on the io scheduler and results arrive on the main thread, so
        // the subscriber can set fields and post to msgHandle directly.
        Luban.get(TextPhotograph.this)
                .load(file)                     //传人要压缩的图片
                .putGear(3)                     //设定压缩档次，默认三挡
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("TextPhotograph","原地爆炸！");
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                      // On failure the dialog is closed here and the stream completes empty, so
                      // the subscriber is never called and no error reaches subscribe, which has
                      // no error handler.
                      dismissLoadingDialog();
                      return Observable.empty();
                    }
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                Log.d("TextPhotograph","file:"+file);
                // Size in whole kilobytes by integer division, e.g. 250,000 bytes logs as 244k.
                Log.d("TextPhotograph",file.length()/1024+"k");
                Log.d("TextPhotograph",Luban.get(getApplicationContext()).getImageSize(file.getPath())[0]+" * "+
                        Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);

                // Concatenating with "" yields the file's path string.
                paths[0] = file + "";
                paths[1] = file + "";
                pachs = paths;
                if (pachs == null || pachs.length == 0) {
                    dismissLoadingDialog();
                } else {
                    // Delivered after 1000 ms through msgHandle, which closes the loading dialog
                    // and calls onReceiveCamera2.
                    msgHandle.sendEmptyMessageDelayed(1, 1000);
                }
            }
        })
        ;


    }

    /**
     * 增加水印，实时更新保存sdcard上
     * @param filePath
     */
    private void Watermark(String filePath){

        Matrix matrix = new Matrix();
        // Each side shrinks to 40 %, so 4000×3000 becomes 1600×1200, about 16 % of the original
        // pixels.
        matrix.postScale(0.4f, 0.4f); //长和宽放大缩小的比例
        Bitmap resizeBmp;
        // The full-size photo is decoded first, then a filtered, scaled copy is made from it.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        // 是否显示门店签字照片
        if (SharedPreferencesUtil.getString(this, "IsHasWaterMark",
                "0").equals("1")|| SharedPreferencesUtil.getString(this, "IsPhotoAndSign",
                "0").equals("1")) {
            // The file is rewritten only when either flag is "1"; otherwise the scaled copy is
            // dropped and the photo stays at full size.
            Log.d("TextPhotograph","打水印");
            // Text per flag: the current date and time when IsHasWaterMark is "1", the stored
            // ShopName when IsPhotoAndSign is "1", and an empty string for each flag that is off.
            resizeBmp = ImageTool.generatorContactCountIcon(
                    resizeBmp, this,
                    SharedPreferencesUtil.getString(this, "IsHasWaterMark",
                            "0").equals("1") ? DateUtil.getDateAndTime() : "",
                    // 是否显示门店签字照片
                    SharedPreferencesUtil.getString(this, "IsPhotoAndSign",
                            "0").equals("1") ? SharedPreferencesUtil.getString(this, "ShopName",
                            "")
                            : "");
            BufferedOutputStream bos2 = null;
            try {
                // Overwrites the source file in place with the 40 % watermarked image at JPEG
                // quality 100.
                bos2 = new BufferedOutputStream(new FileOutputStream(filePath));
                Log.d("TextPhotograph","file:getWidth"+resizeBmp.getWidth());
                Log.d("TextPhotograph","file:getHeight"+resizeBmp.getHeight());
                resizeBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos2);

                Log.d("TextPhotograph","拍照后保存的图片文件大小"+new File(filePath).length() / 1024 + "kb");
                // Recycled only after compress has written resizeBmp to the stream.
                bitmap.recycle();
                resizeBmp.recycle();
                bos2.flush();
                bos2.close();
            } catch (Exception e) {
                Log.d("TextPhotograph","最后出现异常了");
                e.printStackTrace();
            } finally {
                Util.closeQuietly(bos2);
            }
        }


    }

    /**
     * 单独压缩一张图
     *
     * @param pathOne
     */
    public void getCompressPic(String pathOne) {
        //去加水印啊亲
        Watermark(pathOne);

        // Same pipeline as getCompressPics, but it keeps a single path in pach and sends message
        // 0.
        File file = new File(pathOne);
        Luban.get(TextPhotograph.this)
                .load(file)                     //传人要压缩的图片
                .putGear(3)                     //设定压缩档次，默认三挡
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d("TextPhotograph","原地爆炸！");
                        throwable.printStackTrace();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends File>>() {
                    @Override
                    public Observable<? extends File> call(Throwable throwable) {
                      dismissLoadingDialog();
                      return Observable.empty();
                    }
                }).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                Log.d("TextPhotograph","file:"+file);
                Log.d("TextPhotograph",file.length()/1024+"k");
                Log.d("TextPhotograph",Luban.get(getApplicationContext()).getImageSize(file.getPath())[0]+" * "+
                        Luban.get(getApplicationContext()).getImageSize(file.getPath())[1]);

                pach = file + "";
                // If CheckUtil.isNull judges the path empty, only the dialog is closed and no
                // callback runs.
                if (!CheckUtil.isNull(pach)) {
                    msgHandle.sendEmptyMessageDelayed(0, 1000);
                } else {
                    dismissLoadingDialog();
                }
            }
        }) ;


    }

}
