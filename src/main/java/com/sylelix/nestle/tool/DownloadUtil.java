/*
 * Copies the body of an HTTP GET into the file at filePath on the AsyncTask worker thread and
 * reports the outcome as a Boolean. The result is true once the whole body is written, and false
 * for any status other than 200 or for any exception. Start it with execute(); progress values
 * pass through publishProgress to onProgressUpdate, and the result goes to onPostExecute.
 */
package com.sylelix.nestle.tool;

import android.os.AsyncTask;

import com.sylelix.nestle.http.HttpTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file in the background. The listener is called on the main thread:
 * downloadProgress with the percentage while the file arrives (when the server tells its size),
 * then downloadSuccess once.
 */
public class DownloadUtil extends AsyncTask<Void, Integer, Boolean> {

	public interface DownloadListener {
		void downloadProgress(int progress);

		void downloadSuccess(boolean isSuccess);
	}

	private final String url;
	private final String filePath;
	private final DownloadListener listener;

	public DownloadUtil(String url, String filePath, DownloadListener listener) {
		this.url = url;
		this.filePath = filePath;
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(HttpTools.encodeUrl(url)).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			// The file is only created after this check, so a failed status creates no new file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// This is -1 when the server sends no length, and then no progress is published.
			long total = conn.getContentLength();
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					// Long arithmetic avoids overflow on large files; for example, 4096 of 8192
					// bytes gives 50.
					publishProgress((int) (done * 100 / total));
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Close failures are only logged and do not change the returned result.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.downloadProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.downloadSuccess(result);
	}
}
