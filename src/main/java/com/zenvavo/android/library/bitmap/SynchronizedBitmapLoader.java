package com.zenvavo.android.library.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Prevents OOM Exception by only allowing one bitmap to be decoded at a time.
 */
public class SynchronizedBitmapLoader extends LowMemoryBitmapLoader {

	public SynchronizedBitmapLoader(Context context, BitmapDecoder bitmapLoader) {
		super(context, bitmapLoader);
	}
	
	/**
	 * Locks on this loader, so concurrent calls run their limit checks and decode one at a time.
	 * Separate loader instances do not block each other.
	 */
	@Override
	public synchronized Bitmap decode(Object data, int maxWidth, int maxHeight) {
		return super.decode(data, maxWidth, maxHeight);
	}
}
