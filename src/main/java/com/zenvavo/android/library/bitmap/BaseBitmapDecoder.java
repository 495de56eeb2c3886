package com.zenvavo.android.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Two-pass decoding: subclasses supply the bounds-only read and the real decode for their source
 * type.
 */
public abstract class BaseBitmapDecoder implements BitmapDecoder {

	private static final Logger LOG = LoggerFactory
			.getLogger(BaseBitmapDecoder.class);

	/**
	 * Checks if the image should be loaded in its original size, which is the
	 * case when maxWidth or maxHeight is -1.
	 *
	 * @param options options
	 * @param maxWidth max width
	 * @param maxHeight max height
	 * @return true if the image should be loaded in its original size, otherwise false
	 */
	private static boolean isUnsized(Options options, int maxWidth, int maxHeight) {
		// Either dimension being -1 skips the bounds pass and decodes at full size.
		if (maxWidth == -1 || maxHeight == -1) {
			// Load in original size. No sampling needed:
			options.inSampleSize = 1;
			return true;
		}
		return false;
	}
	
	private static int computeSampleSize(Options options, int maxWidth,
										 int maxHeight) {

		int desiredHeight = maxHeight;
		int desiredWidth = maxWidth;
		int height = options.outHeight;
		int width = options.outWidth;

		int inSampleSize = 1;

		// calculate sample size only if the image is larger than desired
		if (height > desiredHeight || width > desiredWidth) {

			// Sample size comes from the shorter side (width on a tie). Example: a 4000x3000 image
			// with a 1000x1000 max gives ceil(3000/1000) = 3, which is then raised to 4.
			if (width > height) {
				inSampleSize = (int) Math.ceil((float) height / maxHeight);
			} else {
				inSampleSize = (int) Math.ceil((float) width / maxWidth);
			}

			// round up to an even sample size
			if(inSampleSize % 2 != 0) {
				inSampleSize++;
			}
		}

		// Logged in height/width order.
		LOG.debug("Got sample size: from(" + height + "/" + width + ") -> to("
				+ desiredHeight + "/" + desiredWidth + ") = " + inSampleSize);

		return inSampleSize;
	}

	@Override
	public Bitmap decode(Object data, int maxWidth, int maxHeight) {

		Bitmap bitmap = null;
		Options options = new Options();
		
		// Get the original dimensions of the loaded bitmap
		if(!isUnsized(options, maxWidth, maxHeight)) {
			// Fills outWidth and outHeight without allocating pixels.
			options.inJustDecodeBounds = true;
			try {
				decodeBounds(data, options);
			} catch (Exception e1) {
				LOG.debug("Decoding bounds failed on: " + data, e1);
				// Returns null because nothing has been decoded yet.
				return bitmap;
			}
			options.inSampleSize = computeSampleSize(options, maxWidth, maxHeight);
			// Must be reset, otherwise the second pass again returns no bitmap.
			options.inJustDecodeBounds = false;
		}

		// Decode the resource with scaling attached
		// according to the desired dimensions.
		try {
			bitmap = decodeWithOptions(data, options);
		} catch (Exception e2) {
			// Failures are logged and reported as null rather than thrown.
			LOG.debug("Decoding failed on: " + data, e2);
		}

		return bitmap;
	}
	
	protected abstract Bitmap decodeWithOptions(Object data, Options options);
	
	protected abstract void decodeBounds(Object data, Options options);
}
