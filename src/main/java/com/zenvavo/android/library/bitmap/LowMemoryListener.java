package com.zenvavo.android.library.bitmap;

/**
 * A listener that is notified when memory is running low.
 */
public interface LowMemoryListener {

	/**
	 * Called when memory is running low. The listener should try to free some
	 * memory.
	 */
	void onLowMemory();

}
