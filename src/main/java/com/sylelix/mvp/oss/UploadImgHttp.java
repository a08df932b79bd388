/*
 * Uploads one local image file to a storage bucket through the Alibaba OSS Android SDK and reports
 * progress, success and failure to an UploadImgHttpInterface callback. StartDownLoad first copies
 * its arguments into the instance fields and the static oss client. It then builds an object key
 * from the remote folder prefix, a day folder and the current millisecond count, and starts an
 * asynchronous put. Success and failure are reposted through mHandler before the callback runs,
 * but progress is forwarded directly from the SDK callback. The static oss and OSSUrl fields are
 * shared by every instance.
 */
package com.sylelix.mvp.oss;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadImgHttp {
    /**
     * Default local source path, tempCamera.jpg at the root of external storage; every MyParameter
     * or StartDownLoad call overwrites it.
     */
    private String mUploadFilePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "tempCamera.jpg";
    /**
     * Remote folder prefix. The day folder is appended with no separator added, so the prefix
     * needs its own trailing slash.
     */
    private String HTTPPath="hgz/photo/test1/";
    /**
     * Handed unchanged to onSuccess; the full image address is not built here, and the key to
     * append comes from request.getObjectKey().
     */
    public static String OSSUrl="http://photo-bucket.oss.example/";
    /**
     * Static, so the client stored by the most recent MyParameter or StartDownLoad call is the one
     * every instance uploads with.
     */
    public static OSS oss;
    public Context context;
    /**
     * Stores the same four values that StartDownLoad stores, without starting an upload.
     */
    public void MyParameter(String UploadFilePath, String HTTPPatath, OSS oss0, Context context) {
        mUploadFilePath = UploadFilePath;
        HTTPPath = HTTPPatath;
        oss = oss0;
        this.context = context;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * success and failure callbacks run on that thread; constructing it on a thread without a
     * looper throws.
     */
    protected Handler mHandler = new Handler();
    /**
     *
     * @param uploadImgHttpInterface 回传数据用的
     * @param UploadFilePath 本地路径+名称
     * @param HTTPPatath 原本需要上传时候的路径   '' ''/
     * @param oss0 oss
     * @param context 上下文
     */
    public void StartDownLoad(final UploadImgHttpInterface uploadImgHttpInterface, String UploadFilePath, String HTTPPatath, OSS oss0, Context context) {
        mUploadFilePath = UploadFilePath;
        HTTPPath=HTTPPatath;
        oss=oss0;
        this.context=context;

        // The day folder comes from this Date, and the file name comes from a separate clock read
        // just below.
        Date date1=new Date();
//        根据时间生成新的名称
        long currentTimeMillis = System.currentTimeMillis();
        // The object name is the epoch millisecond count plus .jpg, so the local file's own name
        // is not carried to the bucket.
        String name = currentTimeMillis + ".jpg";
//        根据时间生成新的路径
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd/");
        // The pattern yields an eight-digit day folder ending in a slash, so a prefix "p/" becomes
        // "p/" + day digits + "/".
        String uploadPath=HTTPPath+sdf.format(date1);
//        拼凑上传路径
        String uploadObjectName=uploadPath+name;
//        上传
        PutObjectRequest putObjectRequest = new PutObjectRequest("photo-bucket", uploadObjectName, mUploadFilePath);
//        设置上传进度回调
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.e("SdkError", "当前大小 ："+currentSize+"整个文件大小："+totalSize);
                // Not posted through mHandler, so the implementer receives progress on whatever
                // thread the SDK reports it on.
                uploadImgHttpInterface.ProgressCallback(request,currentSize,totalSize);
            }
        });
        // Returns at once; the outcome arrives only through the two callbacks below.
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Posting moves the logging and the onSuccess call onto mHandler's thread, for
                // example the main thread where views may be touched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SdkError", "上传成功");
                        Log.e("SdkError", "回传网络图片路径："+request.getObjectKey());
                        Log.e("SdkError", "回传本地路径+名称："+request.getUploadFilePath());
                        uploadImgHttpInterface.onSuccess(OSSUrl,request,result);
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // Either exception may be null: the client one covers local errors such as network
                // problems, and the service one covers errors returned by the server.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SdkError", "上传失败错误异常：" + String.valueOf(clientExcepion));
                        uploadImgHttpInterface.onFailure(request,clientExcepion,serviceException);
                    }
                });
                // This logging runs on the SDK's thread right after the post, so it may interleave
                // with the posted onFailure call.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("SdkError", serviceException.getErrorCode());
                    Log.e("SdkError", serviceException.getRequestId());
                    Log.e("SdkError", serviceException.getHostId());
                    Log.e("SdkError", serviceException.getRawMessage());
                }
            }
        });
    }



}
