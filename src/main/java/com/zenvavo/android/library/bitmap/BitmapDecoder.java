package com.zenvavo.android.library.bitmap;

import android.graphics.Bitmap;

/**
 * Interface for a generic bitmap decoder
 */
public interface BitmapDecoder {

	/**
	 * Decodes a bitmap from the given resource.
	 * Scales the image according to the given parameters.
	 *
	 * @param data source for the image
	 * @param maxWidth maximum width
	 * @param maxHeight maximum height
	 *
	 * @return decoded bitmap
	 */
	Bitmap decode(Object data, int maxWidth, int maxHeight);
	
}
