/*
 * Exercises ScaledImageCache with one pool thread and a decoder that records each key, blocks at a
 * shared gate and fails for "bad". Tests that only check results open the gate first; the others
 * open it later, so loads queue behind a blocked decode. The three counters record the callbacks
 * passed to load.
 */
package com.zenvavo.android.library.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvavo.snowsporttirol.Wait;

@RunWith(RobolectricTestRunner.class)
public class ScaledImageCacheTest {

	/**
	 * Copy-on-write because the decoder adds keys on the pool thread while the test reads them.
	 */
	private final List<Object> decoded = new CopyOnWriteArrayList<>();
	private final CompletableFuture<Void> gate = new CompletableFuture<>();
	/**
	 * calls[0] counts queued decodes, calls[1] shown bitmaps and calls[2] failures, as the
	 * assertions below trace.
	 */
	private final int[] calls = new int[3];
	private final ScaledImageCache cache = cache();

	/** One pool thread; the decoder records keys, waits at the gate and fails for "bad". */
	private ScaledImageCache cache() {
		ExecutorConfig config = new ExecutorConfig();
		config.corePoolSize = config.maxPoolSize = 1;
		// The 4 is the width the decoder is asked for, which the first test checks on the result.
		return new ScaledImageCache(4, 2, new Handler(Looper.getMainLooper()), 1 << 20, (key, width, height) -> {
			decoded.add(key);
			gate.join();
			return "bad".equals(key) ? null : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}, config);
	}

	private ImageView load(Object key, ImageView view) {
		cache.load(key, view, () -> calls[0]++, () -> calls[1]++, () -> calls[2]++);
		return view;
	}

	private static ImageView view() {
		return new ImageView(RuntimeEnvironment.getApplication());
	}

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void syncGetDecodesOnceUntilTrimmed() {
		gate.complete(null);
		// A null key gives null without reaching the decoder: decoded later holds only "a" and
		// "bad".
		assertNull(cache.getBitmap(null));
		Bitmap bitmap = cache.getBitmap("a");
		assertEquals(4, bitmap.getWidth());
		assertSame(bitmap, cache.getBitmap("a"));
		assertNull(cache.getBitmap("bad"));
		assertEquals(List.of("a", "bad"), decoded);
		cache.trimCache();
		// trimCache empties the cache, so the next get decodes a new bitmap.
		assertNotSame(bitmap, cache.getBitmap("a"));
	}

	@Test
	public void asyncLoadCallbacksAndRetaggedView() {
		gate.complete(null);
		ImageView first = load("a", view());
		assertEquals(1, calls[0]);
		Wait.until(() -> calls[1] == 1);
		// The second load of "a" comes from the cache: calls[1] goes to 2 at once while calls[0]
		// stays at 1.
		assertSame(shown(first), shown(load("a", view())));
		assertEquals(List.of(1, 2), List.of(calls[0], calls[1]));
		// Retagging the view after the load keeps its finished bitmap from being delivered, so
		// calls[1] ends at 2, while "b" and "bad" raise calls[0] to 3.
		load("b", view()).setTag("c");
		load("bad", view());
		load(null, view());
		assertEquals(1, calls[2]);
		Wait.until(() -> calls[2] == 2);
		assertEquals(List.of(3, 2), List.of(calls[0], calls[1]));
	}

	@Test
	public void clearQueueDropsQueuedLoadsWhichCanBeRequestedAgain() {
		// "a" holds the only thread at the gate, so "b" waits in the queue and clearQueue drops
		// it; decoded never lists "b".
		load("a", view());
		ImageView queued = load("b", view());
		cache.clearQueue();
		gate.complete(null);
		ImageView later = load("c", view());
		Wait.until(() -> shown(later) != null);
		assertEquals(List.of("a", "c"), decoded);
		// A dropped key can be loaded again into the same view.
		load("b", queued);
		Wait.until(() -> shown(queued) != null);
	}
}
