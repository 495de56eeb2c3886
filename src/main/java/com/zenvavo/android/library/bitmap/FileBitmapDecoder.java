package com.zenvavo.android.library.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

public class FileBitmapDecoder extends BaseBitmapDecoder {

	/**
	 * Stateless, so one shared instance can serve all callers.
	 */
	public final static FileBitmapDecoder INSTANCE = new FileBitmapDecoder();

	@Override
	protected Bitmap decodeWithOptions(Object data, Options options) {
		// Data must be a file path String; any other type throws ClassCastException, which
		// BaseBitmapDecoder.decode catches, logs, and reports as null.
		return decodeFile((String)data, options);
	}
	
	/**
	 * Just wraps {@link BitmapFactory#decodeFile(String, BitmapFactory.Options)}
	 * 
	 * @param filename filename
	 * @param options options
	 */
	@SuppressWarnings("WeakerAccess")
	protected void decodeBoundsFile(String filename, Options options) {
		// The return value is dropped; with inJustDecodeBounds set, only options.outWidth and
		// outHeight are filled in.
		BitmapFactory.decodeFile(filename, options);
	}

	/**
	 * Just wraps {@link BitmapFactory#decodeFile(String, BitmapFactory.Options)}
	 * 
	 * @param filename filename
	 * @param options options
	 * @return bitmap
	 */
	@SuppressWarnings("WeakerAccess")
	protected Bitmap decodeFile(String filename, Options options) {
		return BitmapFactory.decodeFile(filename, options);
	}

	@Override
	protected void decodeBounds(Object data, Options options) {
		this.decodeBoundsFile((String)data, options);
	}
}
