/*
 * Opens a booklet's packaged content in the scheme screen's web view. In the background it
 * extracts the booklet's password-protected zip from the app's private files into a private
 * directory named after the zip without its .zip suffix, and returns the index.html inside it.
 * Back on the result path, it marks the page as loaded and loads that file URL. A failed
 * extraction clears the directory and raises a StoreException.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.zenvavo.android.library.sqlite.StoreException;
import com.zenvavo.android.library.views.LoadingPanel;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;

import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.view.tasks.LoadingPanelTask;

class SchemeOpenTask extends LoadingPanelTask {

	final SchemeActivity activity;

	final Booklet scheme;

	SchemeOpenTask(final SchemeActivity activity, final Activity hostActivity, final LoadingPanel loadingPanel, final Booklet scheme) {
		super(hostActivity, loadingPanel);
		this.activity = activity;
		this.scheme = scheme;
	}

	protected Uri unzipScheme(final Void param) throws StoreException {
		// For a zip named scheme1.zip the directory is the private one named scheme1; getDir
		// creates it if it is absent.
		final File schemeDir = activity.getDir(scheme.getZip().replaceAll("\\.zip", ""), Context.MODE_PRIVATE);
		final File zipFile = activity.getFileStreamPath(scheme.getZip());
		// the archive is only extracted while the target directory is still empty
		if (schemeDir.list().length == 0) {
			try {
				SchemeActivity.logger.debug("Opening zip file: " + zipFile);
				final ZipFile zFile = new ZipFile(zipFile);
				zFile.setPassword("<zip-password>");
				SchemeActivity.logger.debug("Unzipping to: " + schemeDir);
				zFile.extractAll(schemeDir.getAbsolutePath());
			} catch (final Exception e) {
				SchemeActivity.logger.trace("Erro occured during unzip.", e);
				// What a failed unzip left is removed, so the next open extracts again.
				deleteContents(schemeDir);
				throw new StoreException(e);
			}
		}
		// This is returned whether or not extraction ran this time, so an earlier extraction is
		// reused.
		return Uri.withAppendedPath(Uri.fromFile(schemeDir), "index.html");
	}

	private static void deleteContents(final File dir) {
		// Depth-first: a directory's contents are removed before the directory itself, since a
		// directory that still holds files cannot be deleted.
		for (final File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}

	protected void openScheme(final Uri result) {
		activity.pageLoaded = true;
		SchemeActivity.logger.debug("Opening: " + result);
		activity.webView.loadUrl("file:///" + result.getPath());
		super.onResult(result);
	}

	@Override
	protected Object doInBackground(final Object params) throws StoreException {
		return unzipScheme((Void) params);
	}

	@Override
	protected void onResult(final Object result) {
		openScheme((Uri) result);
	}
}
