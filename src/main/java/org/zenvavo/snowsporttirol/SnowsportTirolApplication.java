/*
 * Holds the app's three process-wide scaled image caches, each built lazily on first request and
 * kept in package-private static fields so other classes in the package can reach them. Each
 * getter wires a SynchronizedBitmapLoader and a decoder into a ScaledImageCache, then registers
 * the one shared trimmer on that loader. Memory pressure is handled by two paths: loaders call the
 * shared trimmer, and the application's own onLowMemory trims all caches and also clears the
 * screen cache's queue.
 */
package org.zenvavo.snowsporttirol;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;

import com.zenvavo.android.library.logging.AndroidLoggerFactory;
import com.zenvavo.android.library.memory.DisplayUtils;
import com.zenvavo.android.library.image.ScaledImageCache;
import com.zenvavo.android.library.bitmap.FileBitmapDecoder;
import com.zenvavo.android.library.bitmap.LowMemoryListener;
import com.zenvavo.android.library.bitmap.SynchronizedBitmapLoader;
import com.zenvavo.android.library.bitmap.VideoThumbnailDecoder;

public class SnowsportTirolApplication extends Application implements LowMemoryListener {

	/**
	 * Each stays null until its getter first runs, which is why every trimming path checks for
	 * null.
	 */
	static ScaledImageCache thumbnailCache;
	static ScaledImageCache screenCache;
	static ScaledImageCache iconCache;
	
	private static LowMemoryListener lowMemoryListener;
	
    public static int cacheSize(Context context) {
    	// 5 MB for devices with a memory class of 24 or less, 10 MB otherwise
    	return DisplayUtils.getMemoryClass(context) <= 24 ? 5242880 : 10485760;
    }
	
	/**
	 * Creates the single LowMemoryCacheTrimmer on first call; this method is not synchronized
	 * itself, but in this class it is called only from the synchronized getters.
	 */
	public static LowMemoryListener getLowMemoryListener() {
		if(lowMemoryListener == null) {
			lowMemoryListener = new LowMemoryCacheTrimmer();
		}
		return lowMemoryListener;
	}
	
	/**
	 * Static synchronized, so concurrent first calls build only one cache. new Handler() binds to
	 * the calling thread's Looper, so the first call must come from a thread that has one.
	 */
	public static synchronized ScaledImageCache getThumbnailCache(Context context) {
		if(thumbnailCache == null) {
			SynchronizedBitmapLoader intermediate = new SynchronizedBitmapLoader(context, FileBitmapDecoder.INSTANCE);
			// Thumbnails are bounded to a 76 dp square, converted to pixels for this screen's
			// density.
			thumbnailCache = new ScaledImageCache(
					DisplayUtils.dpToPx(context, 76), DisplayUtils.dpToPx(context, 76),
					new Handler(), 
					cacheSize(context), 
					intermediate, null);
			intermediate.setLowMemoryListener(getLowMemoryListener());
		}
		return thumbnailCache;
	}

	public static synchronized ScaledImageCache getIconCache(Context context) {
		if(iconCache == null) {
			// Same 76 dp bounds as thumbnails, but bitmaps come through VideoThumbnailDecoder
			// instead of FileBitmapDecoder.
			SynchronizedBitmapLoader intermediate = new SynchronizedBitmapLoader(context, VideoThumbnailDecoder.INSTANCE);
			iconCache = new ScaledImageCache(
					DisplayUtils.dpToPx(context, 76), DisplayUtils.dpToPx(context, 76),
					new Handler(), 
					cacheSize(context), 
					intermediate, null);
			intermediate.setLowMemoryListener(getLowMemoryListener());
		}
		return iconCache;
	}

	public static synchronized ScaledImageCache getScreenCache(Context context) {
		if(screenCache == null) {
			// The screen size is read once, at the first call, and fixes this cache's bounds from
			// then on.
			Point screenSize = DisplayUtils.getScreenSize(context);
			SynchronizedBitmapLoader intermediate = new SynchronizedBitmapLoader(context, FileBitmapDecoder.INSTANCE);
			screenCache = new ScaledImageCache(
					screenSize.x, screenSize.y,
					new Handler(), 
					cacheSize(context), 
					intermediate, null);
			intermediate.setLowMemoryListener(getLowMemoryListener());
				}
		return screenCache;
	}

	@Override
	public void onCreate() {
		AndroidLoggerFactory.configure(this, "sl4j.properties");
		super.onCreate();
	}

    @Override
    public void onLowMemory() {
		// Unlike the shared trimmer, this path also clears the screen cache's queue.
		if(screenCache != null) {
			screenCache.trimCache();
			screenCache.clearQueue();
		}
    	if(thumbnailCache != null) thumbnailCache.trimCache();
    	if(iconCache != null) iconCache.trimCache();
    }
	
}
