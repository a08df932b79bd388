/*
 * Callback contract for UploadImgHttp, which calls ProgressCallback during the upload and then
 * onSuccess or onFailure; MyParameter and UploadImgHttp are left to implementers.
 */
package com.sylelix.mvp.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface UploadImgHttpInterface {
    public void MyParameter();
    public void UploadImgHttp(String Url);
    public void onSuccess(String OSSUrl,PutObjectRequest request, PutObjectResult result);
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    public void ProgressCallback(PutObjectRequest request, long currentSize, long totalSize);
}
