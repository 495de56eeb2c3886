/*
 * Checks that low-memory callbacks empty the image caches. After the application's callback, the
 * screen and thumbnail caches both return new bitmap instances. After an activity's callback, the
 * screen cache does so again.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;

import com.zenvavo.android.library.image.ScaledImageCache;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.snowsporttirol.view.MediaActivity;

@RunWith(RobolectricTestRunner.class)
public class LowMemoryTest {

	@Test
	public void applicationAndActivitiesTrimTheCachesThatExist() throws Exception {
		String path = Media.jpeg(new File(Media.folder(), "a.jpg"), 8, 8).getPath();
		SnowsportTirolApplication app = (SnowsportTirolApplication) RuntimeEnvironment.getApplication();
		ScaledImageCache screen = SnowsportTirolApplication.getScreenCache(app);
		ScaledImageCache thumbnails = SnowsportTirolApplication.getThumbnailCache(app);
		Bitmap shown = screen.getBitmap(path);
		Bitmap thumbnail = thumbnails.getBitmap(path);
		app.onLowMemory();
		// The assignment inside the call keeps the reloaded bitmap, so the activity check below
		// compares against the bitmap loaded after the application trim.
		assertNotSame(shown, shown = screen.getBitmap(path));
		assertNotSame(thumbnail, thumbnails.getBitmap(path));
		Robolectric.buildActivity(MediaActivity.class).setup().get().onLowMemory();
		assertNotSame(shown, screen.getBitmap(path));
	}
}
