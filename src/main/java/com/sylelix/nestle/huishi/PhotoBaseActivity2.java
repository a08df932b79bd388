/*
 * Gets a picture from the photo wall, the camera or the system crop screen and hands its file path
 * to the subclass through abstract callbacks. openCamera shows a pick dialog or goes straight to
 * openSystemCamera, which asks for permissions and then starts CameraActivity or the system
 * capture intent. The field control is set before launch and tells onActivityResult whether one or
 * two images are wanted. System camera shots are read from AppConfig.CAMERA_TEMP, shrunk to JPEG
 * by getCompressPic or getCompressPics, held in pach or pachs and delivered through msgHandle. The
 * rest builds a shared confirm dialog whose clicks go to onLeftOnclick and onRightOnclick.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.sylelix.nestle.activity.base.BaseActivity;
import com.sylelix.nestle.dialog.BaseDialog;
import com.sylelix.nestle.dialog.PhotoPickUpDialog;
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

/**
 * Subclasses supply the four receive callbacks and the two dialog click handlers, while this class
 * owns the request codes and the temporary output files.
 */
public abstract class PhotoBaseActivity2 extends BaseActivity {

    /**
     * Called with the first path the photo wall returns for an ALBUM request.
     */
    protected abstract void onReceiveAlbum(String filepath);

    /**
     * Called with the absolute path of cropFile once the crop screen returns RESULT_OK; the image
     * is read from that file, because cropPicture asks for no data in the result Intent.
     */
    protected abstract void onReceiveCrop(String filepath);

    /**
     * Single-image camera result: either the compressed copy written by getCompressPic or the path
     * CameraActivity returns when control is not 1.
     */
    protected abstract void onReceiveCamera1(String filepath);
    /**
     * Two-image camera result, used when control is 1. From getCompressPics, index 0 is the plain
     * copy and index 1 the one that may carry the overlay; from CameraActivity the array is passed
     * on as received.
     */
    protected abstract void onReceiveCamera2(String[] filepath);




    /* 拍照*/
    public static final int REQUEST_SYSTEM_PHOTO = 1001;

    /* 相册 */
    public static final int ALBUM = 0x01;
    /**
     * CAMERA and CROP, with ALBUM above, are the request codes onActivityResult switches on, so
     * they must stay distinct from each other.
     */
    public static final int CAMERA = 0x02;
    public static final int CROP = 0x03;
    /**
     * Target of the crop screen's output, created lazily under AppConfig.APP_FOLDER and kept, so
     * every crop overwrites the same cropFile.jpg.
     */
    private File cropFile;
    /**
     * Built on first use and then kept; only its callback is replaced on each openPhotoDialog
     * call.
     */
    private PhotoPickUpDialog pickUpDialog;
    private DisplayMetrics dm;
    /**
     * A value of 1 means two images and any other value means one. onActivityResult reads it after
     * the camera returns, so it must be set before the camera starts, and it keeps its last value
     * between requests.
     */
    private int control = 0;//用于区分是单张照片还是多张
    /**
     * Results waiting for msgHandle: pach holds a single image and pachs holds the two-image case.
     */
    private String pach;
    private String[] pachs;

    /**
     * Created on the thread that builds the activity, so handleMessage runs there too. It first
     * closes the loading dialog opened in onActivityResult, then message 0 delivers pach and
     * message 1 delivers pachs.
     */
    Handler msgHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            if(msg.what == 0){
                onReceiveCamera1(pach);
            }else if(msg.what == 1){
                onReceiveCamera2(pachs);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Shows the album or camera chooser. The dialog returns a Boolean: true opens the album and
     * false the camera. i is stored into control only when the camera is picked, so choosing the
     * album leaves control unchanged. Cancelling does nothing.
     */
    private void openPhotoDialog(final int i){
        if (pickUpDialog == null) {
            pickUpDialog = new PhotoPickUpDialog(mContext, R.layout.dialog_photo_pickup);
        }
        pickUpDialog.setCallBack(new BaseDialog.CallBack() {

            @Override
            public void callBack(Object returnData) {
                if((Boolean) returnData){
                    openAlbum();
                }else{
                    control = i;
                    // Without external storage the capture file cannot be written, so a toast is
                    // shown instead of the camera.
                    if (!Util.hasSDCard()) {
                        CustomToast.showText("您的手机没有SD卡，无法拍照");
                    } else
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
     * Editing flag for subclasses; it stays true until setCanEdit changes it.
     */
    protected boolean canEdit = true;

    /**
     * 此时不能编辑详细信息
     *
     * @param canEdit 不能编辑
     */
    protected void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }


    /**
     * 裁剪图片
     *
     * @param uri  图片的URI
     * @param outX 输出的宽度
     * @param outY 输出的高度
     **/
    public void cropPicture(Uri uri, int aspectX, int aspectY, int outX, int outY) {
        // Starts the system crop action on uri with the given box ratio and output size in pixels;
        // for example, aspect 1:1 with 300 by 300 asks for a square 300-pixel image. The result
        // comes back to onActivityResult under CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //设置裁剪框比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        //设置裁剪图片大小
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        // Created on first use. If createNewFile fails, the stack trace is printed and the crop is
        // still pointed at that path.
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
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // With return-data false the bitmap is left out of the result Intent, so the image is read
        // from cropFile instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, CROP);
    }

    /**
     * Entry point for taking a photo, where i becomes control (1 for two images). When the
     * USE_CAMERA preference, read with default "1", passes CheckUtil.checkEquels against 0, the
     * user first chooses between album and camera; otherwise the camera opens directly.
     */
    public void openCamera(int i){
       if(CheckUtil.checkEquels(SharedPreferencesUtil.getString(mContext,AppConfig.USE_CAMERA,"1"), 0)) {
           openPhotoDialog(i);
       }else{
            control = i;
           if (!Util.hasSDCard()) {
               CustomToast.showText("您的手机没有SD卡，无法拍照");
           } else
               openSystemCamera();
       }
    }

    public void openSystemCamera() {
        try{
            // Both permissions are requested together, and RxPermissions emits true only when all
            // of them are granted. The answer arrives asynchronously, so the camera starts inside
            // the callback. An exception thrown by the request itself shows the same permission
            // toast.
            RxPermissions.getInstance(PhotoBaseActivity2.this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                // When isByLetvX501 matches, the in-app CameraActivity takes the
                                // photo. It gets control in its Bundle, so it can return either
                                // one path or an array directly.
                                if(isByLetvX501()){
                                    Bundle b = new Bundle();
                                    b.putInt("control", control);
                                    Util.go2ActivityForResult(PhotoBaseActivity2.this, CameraActivity.class,b,CAMERA,true);
                                }else{
                                    // Otherwise the system capture intent writes the full-size
                                    // photo to AppConfig.CAMERA_TEMP, and onActivityResult reads
                                    // that file rather than the returned Intent.
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.putExtra("return-data", false);
                                    // The capture is pinned to the com.android.camera package only
                                    // when that package has a launch intent; otherwise any capture
                                    // app may answer.
                                    Intent intent_camera = getPackageManager()
                                            .getLaunchIntentForPackage("com.android.camera");
                                    if (intent_camera != null) {
                                        intent.setPackage("com.android.camera");
                                    }
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.CAMERA_TEMP)));
                                    startActivityForResult(intent, CAMERA);
                                }
                            } else {
                                showToast("请把相机和存储权限打开");
                            }
                        }
                    });
        }catch (Exception e){
            showToast("请把相机和存储权限打开");
        }
    }

    /**
     * True when Build.MODEL contains the checked substring. The same test picks the camera at
     * launch and the result branch in onActivityResult, so on a given device the two always agree.
     */
    private boolean isByLetvX501(){
        String model = android.os.Build.MODEL;
        return model.contains("Letv");
    }

    /**
     * Opens the photo wall in pick mode with request code ALBUM; mContext must be this activity
     * for the cast to succeed.
     */
    public void openAlbum() {
        LibraryUtil.openPhotoWallActivity((Activity) mContext, ALBUM, PhotoWallType.PICK, false, false,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are acted on; any other result code for these requests is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ALBUM && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 获得返回的结果
                String[] arr = data.getStringArrayExtra("photo_result");
                // Only the first selected path is passed on.
                onReceiveAlbum(arr[0]);
            }
        }
        else if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {
            // CameraActivity puts its paths in the extra "data": a String array when control is 1,
            // otherwise a single String. No compression is applied on this branch.
            if(isByLetvX501()){
                if(control == 1){
                    String[] arr = data.getStringArrayExtra("data");
                    onReceiveCamera2(arr);
                }
                else{
                    String str = data.getStringExtra("data");
                    onReceiveCamera1(str);
                }
            }else{
                // The loading dialog stays up until msgHandle runs, or it is closed at once when
                // compression yields nothing.
                showLoadingDialog("加载中....");
                if(control == 1){
                    // Two copies are made from one shot. The message is queued, for delivery 500
                    // ms later, only when a non-empty array came back.
                    pachs = getCompressPics(AppConfig.CAMERA_TEMP);
                    if(pachs == null || pachs.length==0)
                        dismissLoadingDialog();
                    else
                        msgHandle.sendEmptyMessageDelayed(1,500);
                }else{
                    // A single compressed copy. A path that CheckUtil.isNull rejects closes the
                    // loading dialog without calling back.
                    pach = getCompressPic(AppConfig.CAMERA_TEMP);
                    if(CheckUtil.isNull(pach))
                        dismissLoadingDialog();
                    else
                        msgHandle.sendEmptyMessageDelayed(0,500);
                }
            }
        } else if (requestCode == CROP && resultCode == Activity.RESULT_OK) {
            // cropFile is rebuilt from the same fixed path when the field is null, for instance
            // after the activity was recreated while the crop screen was open.
            if (cropFile == null) {
                cropFile = new File(AppConfig.APP_FOLDER + "cropFile.jpg");
            }
            onReceiveCrop(cropFile.getAbsolutePath());
        }
    }

    /**
     * Writes two JPEG copies of the photo at pathOne and returns their paths: index 0 is plain and
     * index 1 may carry the overlay. Each copy's sample size mi is the file size in KB divided by
     * size and then by insize, using integer division, or 1 when the file is not above size/insize
     * KB.
     */
    public String[] getCompressPics(String pathOne){
        int insize = 1;
        String[] paths = new String[2];
        byte[] datas = FileUtil.File2byte(pathOne);
        LogUtil.e("msg","拍照生成大小："+(datas.length/1024)+"kb");
        // Models matched by isHuaWei use 800 as the size divisor for both copies. Other models use
        // 500, which gives a larger mi and so a smaller decoded bitmap.
        if(isHuaWei()){
            //华为机型
            for(int i = 0;i<1;i++){
                int[] msize = {800,800};
                for(int ii = 0;ii<2;ii++){
                    Bitmap bitmap;
                    int size = msize[ii];
                    int mi ;
                    // Example: a 3000 KB shot with size 500 and insize 1 gives 3000/500/1 = 6. A
                    // 400 KB shot is not above 500, so its mi is 1.
                    if((datas.length/1024)>(size/insize))
                        mi =(datas.length/1024/size/insize);
                    else
                        mi = 1;
                    if(mi<=1)
                        mi = 1;
                    // 首先进行一次大致的判断取得一个大致的比例
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // BitmapFactory rounds inSampleSize down to a power of two, so an mi of 6
                    // decodes at a quarter of each side.
                    options.inSampleSize = mi;
                    // Scratch buffer of 1024*size*10 bytes, which is 8,192,000 for size 800.
                    options.inTempStorage = new byte[1024 * size*2*5];
                    options.inPurgeable = true;// 同时设置才会有效
                    options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
                    options.inJustDecodeBounds = false;
                    // 开始压缩图片，生成bitmap对象
                    bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
                    // Named under AppConfig.APP_IMAGE_FOLDER with the current time in milliseconds
                    // followed by size.
                    paths[ii] = AppConfig.APP_IMAGE_FOLDER
                            + System.currentTimeMillis()+size+".jpg";
                    File f1 = new File(paths[ii]);
                    // 再进一步进行矫正尺寸
                    int i1 = bitmap.getWidth();
                    int j1 = bitmap.getHeight();
                    LogUtil.e("msg","压缩生成宽112312321321312321:"+i1);
                    LogUtil.e("msg","压缩生成高:"+j1);
                    float f3;
                    float f4;
                    dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LogUtil.e("msg","dm.widthPixels-------"+dm.widthPixels+"dm.heightPixels----"+dm.heightPixels);

                    if (mi != 1) {
                        f3 = (float) ((i1 > j1)?1280:(1280*dm.widthPixels/dm.heightPixels));
                        f4 = f3 / (float) i1;
                        f3 = (float) ((i1 > j1)?(1280*dm.widthPixels/dm.heightPixels):1280);
                        f3 /= (float) j1;
                    }
                    Matrix matrix = new Matrix();
                    // After sampling, each copy is halved again on both sides. A 4000 by 3000 shot
                    // with mi 6 decodes at 1000 by 750 and is saved at 500 by 375.
                    matrix.postScale(0.5f,0.5f);
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // Only the second copy gets the overlay, and only when the IsHasWaterMark or
                    // IsPhotoAndSign preference is "1". The first supplies the date and time text
                    // and the second the stored ShopName; each is passed as an empty string when
                    // its preference is off.
                    if(ii==1&&(SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")||
                            SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1"))){
                        bitmap1 = ImageTool.generatorContactCountIcon(bitmap1,PhotoBaseActivity2.this,
                                (SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")?DateUtil.getDateAndTime():""),
                                (SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1")?SharedPreferencesUtil.getString(this,"ShopName",""):""));
                    }
                    try {
                        BufferedOutputStream bf = new BufferedOutputStream(new FileOutputStream(f1));
                        LogUtil.e("msg","最终生成宽:"+bitmap1.getWidth());
                        LogUtil.e("msg","最终生成高:"+bitmap1.getHeight());
                        // Saved at JPEG quality 60. Both bitmaps are recycled here, so neither may
                        // be drawn after this point.
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, bf);
                        LogUtil.e("msg","拍照后保存的图片文件大小"+f1.length()/1024+"kb");
                        bitmap.recycle();
                        bitmap1.recycle();
                        bf.flush();
                        bf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Decides whether insize grows before the second copy. When mi was above 1,
                    // insize is 10 or less and the first file is under 300 KB, insize becomes 2
                    // and the second copy decodes less coarsely. Example: at 3000 KB and size 500,
                    // mi is 6 for the first copy and 3000/500/2 = 3 for the second. The second
                    // copy always sets i to 1, so the outer loop body runs only once.
                    if(ii<=1&&mi==1){
                        i = 1;
                    }else if(insize>10){
                        i = 1;
                    }else if(ii<1&&f1.length() / 1024 < 300){
                        insize++;
                        i = 0;
                    }else if(ii==1&&f1.length() / 1024 >= 300 ){
                        i = 1;
                    }else if(ii==1){
                        i = 1;
                    }
                }
            }
        }else {
            // Same two-copy process as above, with 500 as the divisor.
            for(int i = 0;i<1;i++){
                int[] msize = {500,500};
                for(int ii = 0;ii<2;ii++){
                    Bitmap bitmap;
                    int size = msize[ii];
                    int mi ;
                    if((datas.length/1024)>(size/insize))
                        mi =(datas.length/1024/size/insize);
                    else
                        mi = 1;
                    if(mi<=1)
                        mi = 1;
                    // 首先进行一次大致的判断取得一个大致的比例
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = mi;
                    options.inTempStorage = new byte[1024 * size*2*5];
                    options.inPurgeable = true;// 同时设置才会有效
                    options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
                    options.inJustDecodeBounds = false;
                    // 开始压缩图片，生成bitmap对象
                    bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
                    paths[ii] = AppConfig.APP_IMAGE_FOLDER
                            + System.currentTimeMillis()+size+".jpg";
                    File f1 = new File(paths[ii]);
                    // 再进一步进行矫正尺寸
                    int i1 = bitmap.getWidth();
                    int j1 = bitmap.getHeight();
                    LogUtil.e("msg","压缩生成宽:"+i1);
                    LogUtil.e("msg","压缩生成高:"+j1);
                    float f3;
                    float f4;
                    dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    LogUtil.e("msg","dm.widthPixels-------"+dm.widthPixels+"dm.heightPixels----"+dm.heightPixels);

                    if (mi != 1) {
                        f3 = (float) ((i1 > j1)?1280:(1280*dm.widthPixels/dm.heightPixels));
                        f4 = f3 / (float) i1;
                        f3 = (float) ((i1 > j1)?(1280*dm.widthPixels/dm.heightPixels):1280);
                        f3 /= (float) j1;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f,0.5f);
                    Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if(ii==1&&(SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")||
                            SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1"))){
                        bitmap1 = ImageTool.generatorContactCountIcon(bitmap1,PhotoBaseActivity2.this,
                                (SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")?DateUtil.getDateAndTime():""),
                                (SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1")?SharedPreferencesUtil.getString(this,"ShopName",""):""));
                    }
                    try {
                        BufferedOutputStream bf = new BufferedOutputStream(new FileOutputStream(f1));
                        LogUtil.e("msg","最终生成宽:"+bitmap1.getWidth());
                        LogUtil.e("msg","最终生成高:"+bitmap1.getHeight());
                        bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, bf);
                        LogUtil.e("msg","拍照后保存的图片文件大小"+f1.length()/1024+"kb");
                        bitmap.recycle();
                        bitmap1.recycle();
                        bf.flush();
                        bf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(ii<=1&&mi==1){
                        i = 1;
                    }else if(insize>10){
                        i = 1;
                    }else if(ii<1&&f1.length() / 1024 < 300){
                        insize++;
                        i = 0;
                    }else if(ii==1&&f1.length() / 1024 >= 300 ){
                        i = 1;
                    }else if(ii==1){
                        i = 1;
                    }
                }
            }
        }
        return paths;
    }

    /**
     * True when Build.MODEL contains any of the listed substrings. The result only chooses the
     * larger size divisor in the two compress methods.
     */
    private boolean isHuaWei(){
        String model = android.os.Build.MODEL;
        LogUtil.e("msg",model);
        if(model.contains("PE-CL00")||model.contains("OD103")||
               model.contains("EVA-AL10")||model.contains("NXT-AL10")||
               model.contains("ONEPLUS")||model.contains("KIW-AL10"))
            return true;
        return false;
    }

    /**
     * Writes one JPEG copy of the photo at pathOne and returns its path. Unlike getCompressPics it
     * retries: a result under msize KB is deleted and decoded again with insize one higher. This
     * repeats until mi reaches 1, insize passes 10 or the file reaches msize KB.
     */
    public String getCompressPic(String pathOne){
        int msize = 600;
        if(isHuaWei())
            msize = 800;
        int insize = 1;
        String path = "";
        byte[] datas = FileUtil.File2byte(pathOne);
        LogUtil.e("msg","拍照生成大小："+(datas.length/1024)+"kb");
        for(int i = 0;i<1;i++){
            Bitmap bitmap;
            int size = msize;
            int mi ;
            // Example: a 4800 KB shot with msize 600 gives mi 8, then 4, 2, 2 and finally 1 as
            // insize goes from 1 to 5, provided each earlier file came out under 600 KB; each
            // later pass decodes a larger bitmap.
            if((datas.length/1024)>(size/insize))
                mi =(datas.length/1024/size/insize);
            else
                mi = 1;
            if(mi<=1)
                mi = 1;
            // 首先进行一次大致的判断取得一个大致的比例
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = mi;
            options.inTempStorage = new byte[1024 * size*2*5];
            options.inPurgeable = true;// 同时设置才会有效
            options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
            options.inJustDecodeBounds = false;
            // 开始压缩图片，生成bitmap对象
            bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
            path = AppConfig.APP_IMAGE_FOLDER
                    + System.currentTimeMillis()+".jpg";
            File f1 = new File(path);
            // 再进一步进行矫正尺寸
            int i1 = bitmap.getWidth();
            int j1 = bitmap.getHeight();
            LogUtil.e("msg","压缩生成宽:"+i1);
            LogUtil.e("msg","压缩生成高:"+j1);
            float f3;
            float f4;
            dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            LogUtil.e("msg","dm.widthPixels-------"+dm.widthPixels+"dm.heightPixels----"+dm.heightPixels);

            if (mi != 1) {
                f3 = (float) ((i1 > j1)?1280:(1280*dm.widthPixels/dm.heightPixels));
                f4 = f3 / (float) i1;
                f3 = (float) ((i1 > j1)?(1280*dm.widthPixels/dm.heightPixels):1280);
                f3 /= (float) j1;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(0.5f,0.5f);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Here the overlay goes on the single copy whenever either preference is "1".
            if((SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")||
                    SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1"))){
                bitmap1 = ImageTool.generatorContactCountIcon(bitmap1,PhotoBaseActivity2.this,
                        (SharedPreferencesUtil.getString(this,"IsHasWaterMark","0").equals("1")?DateUtil.getDateAndTime():""),
                        (SharedPreferencesUtil.getString(this,"IsPhotoAndSign","0").equals("1")?SharedPreferencesUtil.getString(this,"ShopName",""):""));
            }
            try {
                BufferedOutputStream bf = new BufferedOutputStream(new FileOutputStream(f1));

                LogUtil.e("msg","最终生成宽:"+bitmap1.getWidth());
                LogUtil.e("msg","最终生成高:"+bitmap1.getHeight());
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, bf);

                LogUtil.e("msg","拍照后保存的图片文件大小"+f1.length()/1024+"kb");
                bf.flush();
                bf.close();
            } catch (Exception e) {
                // A failed write is only logged, and the path is still returned.
                LogUtil.e("msg",e.getMessage());
            }

            // f1 is measured after the stream has been closed. Setting i to -1 becomes 0 after the
            // loop increment, so that branch runs the body again, while every other branch ends
            // the loop.
            if(mi<=1){
                i = 1;
            }else if(insize>10){
                i = 1;
            }else if(f1.length() / 1024 < msize){
                // The undersized file is removed before the next pass writes a new one under a
                // fresh time-based name.
                Util.deleteFile(this,path);
                insize++;
                i = -1;
            }else{
                i = 1;
            }
            // Both bitmaps are freed on every pass, retries included, before the next decode
            // allocates new ones.
            bitmap1.recycle();
            bitmap.recycle();
        }
        return path;
    }


    /**
     * Click handlers for the left and right buttons of the dialogs built below. Each is called
     * after the dialog closes and receives the type or click value given when the dialog was
     * built.
     */
    @Override
    protected abstract void onLeftOnclick(int type);

    @Override
    protected abstract void onRightOnclick(int type);

    private AlertDialog dialog;

    @Override
    public void getMyDialog(String name,String buttonName,final int type){
        // Cancellable two-button dialog: the message goes in content, the left button is labelled
        // buttonName and the right button keeps its layout text. The content view is replaced only
        // after show(), because AlertDialog installs its own views while showing and would
        // otherwise cover the custom layout.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);

        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView Title = (TextView) (myDialog.getWindow().findViewById(com.library.R.id
                .content));
        Title.setText(name);
        TextView leftButton = (TextView) (myDialog.getWindow()
                .findViewById(R.id.BaiduMap));
        leftButton.setText(buttonName);
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onLeftOnclick(type);
            }
        });

        View confirm = myDialog.getWindow().findViewById(R.id
                .confirm);
        confirm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onRightOnclick(type);
            }
        });
    }

    @Override
    public void getMyAllDialog(String name, String buttonName1, String buttonName2, final int type){
        // Like getMyDialog, but it cannot be closed with back or an outside tap, so only a button
        // dismisses it, and both button labels are set. show() is skipped when the activity is
        // finishing.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);

        if(!isFinishing()){
            LogUtil.e("msg","页面还没消失===");
            myDialog.show();
        }
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView Title = (TextView) (myDialog.getWindow().findViewById(com.library.R.id
                .content));
        Title.setText(name);
        TextView leftButton = (TextView) (myDialog.getWindow()
                .findViewById(R.id.BaiduMap));
        leftButton.setText(buttonName1);
        leftButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onLeftOnclick(type);
            }
        });

        TextView confirm = (TextView) (myDialog.getWindow().findViewById(R.id
                .confirm));
        confirm.setText(buttonName2);
        confirm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onRightOnclick(type);
            }
        });
    }
    /**
     * 单击按钮
     */
    @Override
    public void getRightMyDialog(String string, final int click){
        // Single-button variant: the left button and divider line are hidden, leaving confirm with
        // its layout text, and confirm calls onRightOnclick(click).
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);

        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView Title = (TextView) (myDialog.getWindow().findViewById(com.library.R.id
                .content));
        Title.setText(string);
        View leftButton = myDialog.getWindow()
                .findViewById(R.id.BaiduMap);
        leftButton.setVisibility(View.GONE);
        View line = myDialog.getWindow()
                .findViewById(R.id.line);
        line.setVisibility(View.GONE);
        View confirm = myDialog.getWindow().findViewById(R.id
                .confirm);
        confirm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onRightOnclick(click);
            }
        });
    }

    /**
     * 可以替换掉右边现有的按钮文字
     */
    @Override
    public void getRightMyDialog(String string,String left, final int click){
        // Same single-button dialog, but the confirm button shows left as its text.
        myDialog = null;
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.setCancelable(true);

        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.mydialogstyle);
        TextView confirm = (TextView) (myDialog.getWindow().findViewById(R.id
                .confirm));
        confirm.setText(left);
        TextView Title = (TextView) (myDialog.getWindow().findViewById(com.library.R.id
                .content));
        Title.setText(string);
        View leftButton = myDialog.getWindow()
                .findViewById(R.id.BaiduMap);
        leftButton.setVisibility(View.GONE);
        View line = myDialog.getWindow()
                .findViewById(R.id.line);
        line.setVisibility(View.GONE);

        confirm.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                /** when MyDialog was dismissed,Do Method **/
                onRightOnclick(click);
            }
        });
    }
}
