package com.zenvavo.android.library.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvavo.android.library.memory.MemoryLimiter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts a memory limit in front of another decoder; the wrapped decoder does the actual decoding.
 */
public class LowMemoryBitmapLoader extends MemoryLimiter implements
		BitmapDecoder {

	private static final Logger LOG = LoggerFactory
			.getLogger(LowMemoryBitmapLoader.class);

	private BitmapDecoder decoder;
	private LowMemoryListener listener;

	public LowMemoryBitmapLoader(Context context, BitmapDecoder bitmapDecoder) {
		super(context);
		this.decoder = bitmapDecoder;
	}

	@Override
	public Bitmap decode(Object data, int maxWidth, int maxHeight) {
		
		// The limit is checked twice; decoding is skipped only if it is
		// reached both times.
		if (checkLimit() && checkLimit()) {
			// Still not enough space.
			// Probably this image is too big for this memory class.
			return null;
		}

		// Reached when the first check passes, or when it fails but the second passes.
		return decoder.decode(data, maxWidth, maxHeight);
	}

	/**
	 * Sets a listener that is notified when low memory. The listener should
	 * try cleaning up some memory.
	 * 
	 * @param listener listener
	 */
	public void setLowMemoryListener(LowMemoryListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLimitReached() {
		LOG.debug("Clearing memory.");
		// The listener is optional; without one, only a garbage collection is requested.
		if (listener != null) {
			listener.onLowMemory();
		}
		// Runs after the listener so that memory it released can be reclaimed.
		System.gc();
	}
}
