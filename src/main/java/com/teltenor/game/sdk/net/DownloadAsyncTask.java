/*
 * Downloads an update file through the app's shared OkHttp client and reports percent done to a
 * progress dialog. onPreExecute shows the dialog on the UI thread. doInBackground streams the body
 * in 8 KB chunks and publishes progress. onProgressUpdate moves the bar. onPostExecute dismisses
 * the dialog and hands control back to VersionController.
 */
package com.teltenor.game.sdk.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.teltenor.game.sdk.VersionController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads params[0] into the temp file params[1] with the dialog showing progress, then renames
 * it to params[2]. VersionController.finishDownload follows either way: it reports a failure when
 * params[2] is not there.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Void> {
	private final ProgressDialog progressDialog;

	public DownloadAsyncTask(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMax(100);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {
		File temp = new File(params[1]);
		try (Response response = NetworkManager.client.newCall(new Request.Builder().url(params[0]).build()).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			long total = response.body().contentLength();
			long done = 0;
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					done += n;
					// contentLength is -1 when the size is unknown, so no progress is published
					// then; with a known size, 4096 of 16384 bytes publishes 25.
					if (total > 0) {
						publishProgress((int) (done * 100 / total));
					}
				}
			}
			// Writing under the temp name first means params[2] appears only after the whole body
			// has been received.
			if (!temp.renameTo(new File(params[2]))) {
				throw new IOException("cannot rename " + temp);
			}
		} catch (IOException e) {
			Log.i("DownloadAsyncTask", "download failed: " + e.getMessage());
			// Any failure deletes the partial temp file, and the task still returns normally so
			// that onPostExecute runs.
			temp.delete();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		progressDialog.dismiss();
		VersionController.finishDownload();
	}
}
