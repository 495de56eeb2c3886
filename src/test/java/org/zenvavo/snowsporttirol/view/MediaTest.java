/*
 * Tests for MediaActivity: its photo and video counts, the capture buttons with a fake media
 * store, the items that open the gallery, and the missing-storage dialog. Store is registered
 * under the authority "media", which is the MediaStore authority, so the activity's store queries
 * reach it. In the capture test each inStore call sets the row that the next query returns, so it
 * must come right before the capture it serves.
 */
package org.zenvavo.snowsporttirol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.zenvavo.snowsporttirol.Media;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.Wait;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

	/** The media store: answers each query with the row (path, date taken) the test set. */
	public static class Store extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider instance itself, so inStore
		 * can reach it only through the class.
		 */
		static Object[] row;

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// The column names come from the caller's projection, so the row must match that
			// projection in count and order: path, then date taken.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(row);
			return cursor;
		}
		/**
		 * The other operations do nothing; the activity is only expected to query the store.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private final File dir = Media.folder();
	private MediaActivity media;

	@Test
	public void capturesReloadCountsInBugfixModesAndItemsOpenGallery() throws Exception {
		Media.jpeg(new File(dir, "a.jpg"), 8, 8);
		new File(dir, "b.mp4").createNewFile();
		// The provider must be registered before the activity is built, so that its first load
		// already finds it.
		Robolectric.setupContentProvider(Store.class, "media");
		media = Robolectric.buildActivity(MediaActivity.class).setup().get();
		// One jpg and one mp4 in the folder show as "(1)(1)", the photo count followed by the
		// video count.
		Wait.until(() -> counts().equals("(1)(1)"));
		// The store reports a copy outside the media folder as the newest photo; after the capture
		// the test expects the count "(2)(1)" and the copy to be deleted.
		File copy = inStore(Media.jpeg(new File(dir.getParentFile(), "copy.jpg"), 8, 8));
		capture(R.id.activity_media_button_takephoto, MediaStore.ACTION_IMAGE_CAPTURE, 1, true);
		Wait.until(() -> counts().equals("(2)(1)"));
		assertFalse(copy.exists());
		File stray = new File(dir.getParentFile(), "stray.mp4");
		inStore(stray).createNewFile();
		// The video request uses code 2 and writes nothing at EXTRA_OUTPUT, yet the video count
		// must still rise and the stray file the store reports must be gone.
		capture(R.id.activity_media_button_takevideo, MediaStore.ACTION_VIDEO_CAPTURE, 2, false);
		Wait.until(() -> counts().equals("(2)(2)"));
		assertFalse(stray.exists());
		// Each item is expected to start the gallery with EXTRA_TYPE "photo" or "video".
		assertEquals("photo", open(R.id.activity_media_item_photo));
		assertEquals("video", open(R.id.activity_media_item_video));
	}

	@Test
	public void withoutStorageCaptureButtonsShowDialogOnceUntilCancelled() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		media = Robolectric.buildActivity(MediaActivity.class).setup().get();
		// Two taps while the dialog is open show only one dialog and start nothing; after the
		// dialog is cancelled, a third tap shows a second one.
		media.findViewById(R.id.activity_media_button_takephoto).performClick();
		media.findViewById(R.id.activity_media_button_takevideo).performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(media).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		Wait.until(() -> true);
		media.findViewById(R.id.activity_media_button_takevideo).performClick();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	private String counts() {
		// The two labels are joined, so one photo and one video read "(1)(1)".
		return ((TextView) media.findViewById(R.id.activity_media_item_photonumber)).getText().toString()
				+ ((TextView) media.findViewById(R.id.activity_media_item_videonumber)).getText();
	}

	private String open(int item) {
		media.findViewById(item).performClick();
		return shadowOf(media).getNextStartedActivity().getStringExtra(GalleryActivity.EXTRA_TYPE);
	}

	private static File inStore(File file) {
		// The date taken is set to now so that the row reads as the newest capture.
		Store.row = new Object[] { file.getPath(), System.currentTimeMillis() };
		return file;
	}

	/** Taps a capture button, checks the request and plays the camera (a photo to EXTRA_OUTPUT, or nothing). */
	private void capture(int button, String action, int requestCode, boolean writesPhoto) throws Exception {
		media.findViewById(button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(media).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		assertEquals(requestCode, request.requestCode);
		// EXTRA_OUTPUT must be a file Uri whose parent is the media folder.
		File output = new File(request.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		assertEquals(dir, output.getParentFile());
		if (writesPhoto) {
			Media.jpeg(output, 8, 8);
		}
		// The result carries no data intent, so the activity must rely on the output file or on
		// the store.
		shadowOf(media).receiveResult(request.intent, Activity.RESULT_OK, null);
	}
}
