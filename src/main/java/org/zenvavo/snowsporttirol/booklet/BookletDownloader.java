/*
 * Starts a booklet download. It shows a horizontal progress dialog whose range of 0 to 100 matches
 * the percentages BookletDownloadTask publishes, then launches that task. The task dismisses the
 * dialog and calls viewCallback when it finishes.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.app.ProgressDialog;
import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.zenvavo.android.library.views.callback.ViewCallback;

public class BookletDownloader {

	/**
	 * Package-visible so that BookletDownloadTask logs through the same logger.
	 */
	final static Logger LOG = LoggerFactory
			.getLogger(BookletDownloader.class);

	public static void download(Context context, Booklet booklet,
			ViewCallback viewCallback) {

		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMax(100);
		progressDialog.setTitle(booklet.getName() + " wird heruntergeladen...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();

		BookletDownloadTask task = new BookletDownloadTask(context, booklet,
				progressDialog, viewCallback);

		// AsyncTask.execute must be called on the UI thread, so download must be called there too.
		task.execute(new Void[0]);
	}
}
