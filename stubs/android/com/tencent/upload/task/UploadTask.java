// Stand-in for the Tencent cloud upload SDK's UploadTask: a local file to upload and the listener
// to tell how it goes.
package com.tencent.upload.task;

public abstract class UploadTask implements ITask {
	private final String filePath;
	private final IUploadTaskListener listener;

	protected UploadTask(String filePath, IUploadTaskListener listener) {
		this.filePath = filePath;
		this.listener = listener;
	}

	public String getFilePath() {
		return filePath;
	}

	public IUploadTaskListener getListener() {
		return listener;
	}
}
