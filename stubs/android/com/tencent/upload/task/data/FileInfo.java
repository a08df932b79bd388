// Stand-in for the Tencent cloud upload SDK's FileInfo: what an upload gives back, the URL of the
// stored file.
package com.tencent.upload.task.data;

public class FileInfo {
	public String url;
}
