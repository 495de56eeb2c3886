/*
 * Tests for ImageActivity that write JPEGs with EXIF orientation tags and let MediaCache list
 * them. The viewer is opened on one picture's path, and the test checks the pager position, the "n
 * von m" title, the decoded sizes after rotation and the sharing of the current page. A second
 * test opens the viewer without external storage and expects a dialog.
 */
package org.zenvavo.snowsporttirol.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.zenvavo.snowsporttirol.Media;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.Wait;
import org.zenvavo.snowsporttirol.booklet.BugfixMode;
import org.zenvavo.snowsporttirol.booklet.MediaCache;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

	private final File dir = Media.folder();

	@Test
	public void pagesFromChosenPictureRotatedByExifAndSharesCurrentPage() throws Exception {
		// A 40x20 picture tagged ROTATE_90 must show as 20x40, while ROTATE_180 keeps 40x10
		// because a half turn does not swap width and height.
		camera("turned.jpg", 40, 20, ExifInterface.ORIENTATION_ROTATE_90);
		camera("upright.jpg", 40, 30, ExifInterface.ORIENTATION_NORMAL);
		camera("upside.jpg", 40, 10, ExifInterface.ORIENTATION_ROTATE_180);
		MediaCache cache = MediaCache.getInstance(RuntimeEnvironment.getApplication());
		// The cache is refreshed before getPictures is read, so that the list holds the three new
		// files in the order the pager is expected to use.
		cache.refresh(BugfixMode.NORMAL);
		List<File> pictures = cache.getPictures();
		// The viewer receives a path, not a number; the page is found from it, so pictures.get(1)
		// must open page 1.
		Intent intent = new Intent().putExtra("initial_index", pictures.get(1).getAbsolutePath());
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) image.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		// Titles count from one: page index 1 of 3 reads "2 von 3".
		assertEquals("2 von 3", image.getSupportActionBar().getTitle());
		// With three pages and page 1 current, the default offscreen limit of one keeps all three
		// pages as children, so all three can finish loading.
		Wait.until(() -> shown(pager).size() == 3);
		// containsAll ignores order, because the order of the pager's children is not the page
		// order; the message prints the sizes if the check fails.
		assertTrue(shown(pager).toString(), shown(pager).containsAll(List.of("20x40", "40x30", "40x10")));
		pager.setCurrentItem(0);
		assertEquals("1 von 3", image.getSupportActionBar().getTitle());
		// After moving to page 0, share must send the first picture, not the one the viewer opened
		// on.
		Media.menu(image, R.id.menu_share);
		Intent share = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(pictures.get(0)), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutStorageShowsDialog() {
		// MEDIA_REMOVED makes external storage unavailable, so the path "x" is never read and a
		// dialog is expected instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(ImageActivity.class, new Intent().putExtra("initial_index", "x")).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	private void camera(String name, int width, int height, int orientation) throws Exception {
		ExifInterface exif = new ExifInterface(Media.jpeg(new File(dir, name), width, height).getPath());
		// EXIF keeps the orientation as the string of its integer code, and saveAttributes writes
		// it back into the file.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
		exif.saveAttributes();
	}

	/** Width x height of the bitmaps the pager's pages show. */
	private static List<String> shown(ViewPager pager) {
		List<String> sizes = new ArrayList<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page has its own ImageView; pages whose bitmap is not decoded yet are skipped,
			// so the list grows as loading finishes.
			ImageView view = (ImageView) pager.getChildAt(i).findViewById(R.id.fragment_image_image);
			if (view.getDrawable() != null) {
				sizes.add(view.getDrawable().getIntrinsicWidth() + "x" + view.getDrawable().getIntrinsicHeight());
			}
		}
		return sizes;
	}
}
