/*
 * Low-memory listener that asks each of the application's three shared image caches to trim
 * itself, skipping any cache that has not been created yet.
 */
package org.zenvavo.snowsporttirol;

import com.zenvavo.android.library.bitmap.LowMemoryListener;

final class LowMemoryCacheTrimmer implements LowMemoryListener {
	@Override
	public void onLowMemory() {
		 if(SnowsportTirolApplication.screenCache != null) SnowsportTirolApplication.screenCache.trimCache();
		 if(SnowsportTirolApplication.thumbnailCache != null) SnowsportTirolApplication.thumbnailCache.trimCache();
		 if(SnowsportTirolApplication.iconCache != null) SnowsportTirolApplication.iconCache.trimCache();
	}
}
