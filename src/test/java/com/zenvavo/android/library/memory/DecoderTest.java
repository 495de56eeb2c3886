/*
 * Checks the file decoder's downscaling against generated JPEGs, and the MemoryLimiter behind
 * SynchronizedBitmapLoader. For the limiter it covers the thresholds derived from the memory
 * class, and how threshold and minFree drive the low-memory listener and a skipped decode.
 */
package com.zenvavo.android.library.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.zenvavo.android.library.bitmap.FileBitmapDecoder;
import com.zenvavo.android.library.bitmap.SynchronizedBitmapLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.zenvavo.snowsporttirol.Media;

@RunWith(RobolectricTestRunner.class)
public class DecoderTest {

	/**
	 * Reports the decoded size as "WxH", or null when decoding fails.
	 */
	private static String size(String path, int maxWidth, int maxHeight) {
		Bitmap bitmap = FileBitmapDecoder.INSTANCE.decode(path, maxWidth, maxHeight);
		return bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void sampleSizeFromShorterSideRoundedToEven() throws Exception {
		File dir = Media.folder();
		String wide = Media.jpeg(new File(dir, "wide.jpg"), 400, 300).getPath();
		String tall = Media.jpeg(new File(dir, "tall.jpg"), 300, 400).getPath();
		// 100x75 is 400x300 divided by 4: the shorter side 300 over the limit 100 gives 3, which
		// is rounded to the even 4, as the test's name says.
		assertEquals("100x75", size(wide, 100, 100));
		assertEquals("75x100", size(tall, 100, 100));
		// 300 / 200 = 1.5 gives a factor of 2, so 200x150.
		assertEquals("200x150", size(wide, 200, 200));
		assertEquals("400x300", size(wide, 500, 500));
		// A negative limit leaves the image at full size, just as a limit larger than the image
		// does.
		assertEquals("400x300", size(wide, -1, 10));
		// Robolectric's legacy BitmapFactory makes up a bitmap for a bad path: fail with data of another type
		assertNull(FileBitmapDecoder.INSTANCE.decode(42, 100, 100));
		assertNull(FileBitmapDecoder.INSTANCE.decode(42, -1, -1));
	}

	@Test
	public void loaderCallsListenerAndSkipsDecodeOnlyWhenLimitReachedTwice() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowActivityManager manager = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		manager.setMemoryClass(24);
		// A memory class of 24 gives a fixed threshold of 5 MiB (5,242,880 bytes).
		assertEquals(5 << 20, MemoryLimiter.defaultThreshold(context));
		manager.setMemoryClass(32);
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		SynchronizedBitmapLoader loader = new SynchronizedBitmapLoader(context, (data, width, height) -> bitmap);
		MemoryLimiter limiter = loader;
		// With class 32, the loader's threshold is the heap maximum less 10 MiB.
		assertEquals(Runtime.getRuntime().maxMemory() - (10 << 20), limiter.threshold);
		int[] low = { 0 };
		loader.setLowMemoryListener(() -> low[0]++);
		// thresholdReached is static, so it is cleared before and after to let other tests start
		// from false.
		MemoryLimiter.thresholdReached = false;
		assertSame(bitmap, loader.decode("x", 1, 1));
		limiter.threshold = 0;
		limiter.minFree = 0;
		// With both limits at 0 the threshold counts as reached and the listener fires once, yet
		// the decode still returns the bitmap.
		assertSame(bitmap, loader.decode("x", 1, 1));
		assertTrue(MemoryLimiter.thresholdReached);
		assertEquals(1, low[0]);
		limiter.minFree = Long.MAX_VALUE;
		// With minFree out of reach the decode gives up with null, and the listener count goes
		// from 1 to 3: two calls for this one decode.
		assertNull(loader.decode("x", 1, 1));
		assertEquals(3, low[0]);
		MemoryLimiter.thresholdReached = false;
	}
}
