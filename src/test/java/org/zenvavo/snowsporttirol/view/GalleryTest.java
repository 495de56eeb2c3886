/*
 * Robolectric tests drive GalleryActivity over files written into the shared media folder, first a
 * grid of photos and then a single video. Each test calls open first, which builds the activity
 * with a type extra and keeps its ListView; cell then reaches an ImageView by row and column
 * position. The tests poll with Wait.until because rows and thumbnails are only checked once they
 * appear. In the photo test the menu switches the tap on the same cell from viewing to sharing to
 * deleting, so the steps must run in that order.
 */
package org.zenvavo.snowsporttirol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zenvavo.snowsporttirol.Media;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.Wait;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private final File dir = Media.folder();
	private GalleryActivity gallery;
	private ListView list;

	@Test
	public void photoRowsOpenShareAndDeleteWithConfirm() throws Exception {
		// Five photos give two rows of four cells: row 0 is full and row 1 shows one cell, while
		// its other three cells stay invisible.
		for (int i = 0; i < 5; i++) {
			Media.jpeg(new File(dir, i + ".jpg"), 8, 8);
		}
		open(GalleryActivity.TYPE_PHOTO);
		// The check waits for both rows to exist and for the first cell of the second row to hold
		// a decoded thumbnail.
		Wait.until(() -> list.getChildCount() == 2 && cell(1, 0).getDrawable() != null);
		for (int i = 1; i < 4; i++) {
			assertEquals(View.INVISIBLE, cell(1, i).getVisibility());
		}
		// The cell's tag holds the file path, and ImageActivity is expected to receive that same
		// path under "initial_index", not a number.
		String path = (String) cell(0, 0).getTag();
		cell(0, 0).performClick();
		Intent image = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(path, image.getStringExtra("initial_index"));
		// In share mode a tap starts a wrapping intent whose EXTRA_INTENT is an ACTION_SEND
		// carrying the tapped file's Uri.
		Media.menu(gallery, R.id.menu_share);
		cell(0, 0).performClick();
		Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		Media.menu(gallery, R.id.menu_delete);
		// Cancelling must keep the file and confirming must remove it, after which the remaining
		// four photos fit into a single row.
		confirmDelete(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(path).exists());
		confirmDelete(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(path).exists());
		Wait.until(() -> list.getChildCount() == 1);
	}

	@Test
	public void videoCellOpensPlayer() throws Exception {
		File video = new File(dir, "v.mp4");
		// An empty file is enough, because the test checks only the intent the tap sends.
		video.createNewFile();
		open(GalleryActivity.TYPE_VIDEO);
		Wait.until(() -> list.getChildCount() == 1);
		cell(0, 0).performClick();
		Intent play = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals(Uri.fromFile(video), play.getData());
	}

	private void open(String type) {
		Intent intent = new Intent().putExtra(GalleryActivity.EXTRA_TYPE, type);
		// setup() runs the activity through its start-up lifecycle before the list is looked up.
		gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		list = (ListView) gallery.findViewById(R.id.activity_gallery_list);
	}

	private ImageView cell(int row, int index) {
		// List children are the row ViewGroups, and each row's children are its cells, counted
		// from the left.
		return (ImageView) ((ViewGroup) list.getChildAt(row)).getChildAt(index);
	}

	/** Taps the first cell in delete mode: nothing starts, the confirm dialog is answered. */
	private void confirmDelete(int button) {
		cell(0, 0).performClick();
		assertNull(shadowOf(gallery).getNextStartedActivity());
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Wait.until(() -> true);
	}
}
