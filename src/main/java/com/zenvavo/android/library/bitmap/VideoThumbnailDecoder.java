package com.zenvavo.android.library.bitmap;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoThumbnailDecoder implements BitmapDecoder {

	/**
	 * Stateless, so one shared instance can serve all callers.
	 */
	public final static VideoThumbnailDecoder INSTANCE = new VideoThumbnailDecoder();
	
	@Override
	public Bitmap decode(Object data, int maxWidth, int maxHeight) {
		// Data must be a file path String; other types throw ClassCastException, which this class
		// does not catch.
		return decodeVideoThumbnail((String)data, maxWidth, maxHeight);
	}
	
	/**
	 * Just wraps {@link ThumbnailUtils#createVideoThumbnail(String, int)}
     *
	 * @param filename name of the desired media file
	 * @return video thumbnail
	 */
	public Bitmap decodeVideoThumbnail(String filename, int maxWidth, int maxHeight) {
		return ThumbnailUtils.createVideoThumbnail(filename, MediaStore.Images.Thumbnails.MICRO_KIND);
	}
}
