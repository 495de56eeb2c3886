/*
 * Helpers shared by the media tests. Call folder() before creating files: it mounts storage and
 * clears the static singletons and caches, so each test works with freshly built ones.
 */
package org.zenvavo.snowsporttirol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.snowsporttirol.booklet.MediaCache;
import org.zenvavo.snowsporttirol.view.DialogUtils;

/** Media folder, JPEG files and action bar taps for the media tests. */
public final class Media {

	/** Mounts storage, drops singletons of earlier tests and returns the media folder. */
	public static File folder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Nulling these static fields makes the app build new instances on first use, so state
		// from an earlier test in the same JVM does not carry over.
		ReflectionHelpers.setStaticField(MediaCache.class, "instance", null);
		ReflectionHelpers.setStaticField(DialogUtils.class, "sdCardDialogShown", false);
		for (String cache : new String[] { "thumbnailCache", "screenCache", "iconCache" }) {
			ReflectionHelpers.setStaticField(SnowsportTirolApplication.class, cache, null);
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "org.zenvavo.snowsporttirol");
		dir.mkdirs();
		return dir;
	}

	public static File jpeg(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Compresses a blank bitmap of the given size as JPEG at quality 90; the stream is
			// closed before the file is returned.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Taps an action bar item: the very item ActionBarSherlock handed to onCreateOptionsMenu. */
	public static void menu(Activity activity, int id) {
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}
}
