/*
 * Runs a booklet download off the UI thread. doInBackground streams the zip from the content
 * server into the app-private file named after the booklet's zip and publishes percent progress.
 * AsyncTask then calls onProgressUpdate on the UI thread to move the dialog, and finally
 * onPostExecute, which dismisses it and reports the result. A null result means success; otherwise
 * the result is the IOException that was caught.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.zenvavo.android.library.views.callback.ViewCallback;

final class BookletDownloadTask extends AsyncTask {

	final Context context;
	final Booklet booklet;
	final ProgressDialog dialog;
	final ViewCallback listener;

	BookletDownloadTask(Context context, Booklet booklet,
			ProgressDialog progressDialog, ViewCallback viewCallback) {
		this.context = context;
		this.booklet = booklet;
		this.dialog = progressDialog;
		this.listener = viewCallback;
	}

	protected Exception downloadFile(Void... params) {

		Exception exception = null;
		FileOutputStream fos = null;
		InputStream is = null;
		int readBytes = 0;

		try {
			// The local file name is booklet.getZip(), the same name DataRepository looks up with
			// getFileStreamPath to decide whether a booklet is downloaded.
			fos = context.openFileOutput(booklet.getZip(), Context.MODE_PRIVATE);

			URLConnection connection = new URL("http://content.example/booklets/"
					+ booklet.getZip()).openConnection();

			// Scales byte counts to percent: for a 2,048,000-byte zip the factor is 100 /
			// 2,048,000 ≈ 0.0000488, so progress reads 50 after 1,024,000 bytes.
			double progressFactor = (double) 100 / connection
					.getContentLength();

			is = connection.getInputStream();

			byte[] buffer = new byte[1024];

			while (true) {

				int len = is.read(buffer);

				if (len == -1) {
					BookletDownloader.LOG.debug("finished loading");
					break;
				}

				readBytes += len;
				fos.write(buffer, 0, len);

				// Published once per chunk of up to 1024 bytes; AsyncTask delivers each value to
				// onProgressUpdate on the UI thread.
				publishProgress(new Integer[] { (int) (readBytes * progressFactor) });
			}

		} catch (IOException e) {
			// Only an IOException is captured and returned as the result; any other exception
			// propagates out of doInBackground.
			exception = e;
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		return exception;
	}

	/**
	 * Runs on the UI thread after the background work; the dialog is dismissed before the listener
	 * receives null or the exception.
	 */
	protected void onDownloadComplete(Exception ioException) {
		dialog.dismiss();
		listener.onViewEvent(ioException);
	}

	protected void updateProgress(Integer... progress) {
		dialog.setProgress(progress[0].intValue());
	}

	/**
	 * The raw AsyncTask type parameters are bridged through casts; execute passes an empty Void
	 * array, which the cast accepts.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadComplete((Exception) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}
}
