// Stand-in for the Tencent cloud upload SDK's PhotoUploadTask: the upload of one photo file.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.UploadTask;

public class PhotoUploadTask extends UploadTask {
	public PhotoUploadTask(String filePath, IUploadTaskListener listener) {
		super(filePath, listener);
	}
}
