// Stand-in for the Tencent cloud upload SDK's IUploadTaskListener: told of an upload's state,
// progress (bytes) and its success (with the stored file's URL) or failure.
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

public interface IUploadTaskListener {
	void onUploadSucceed(FileInfo fileInfo);

	void onUploadStateChange(ITask.TaskState state);

	void onUploadProgress(long totalSize, long sendSize);

	void onUploadFailed(int errorCode, String errorMsg);
}
