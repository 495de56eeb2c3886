/*
 * Keeps lists of the videos and pictures in an app-named folder on external storage and hands out
 * new file URIs in that folder for capture. refresh rescans the folder and, depending on
 * BugfixMode, either copies a just-recorded video from the system media store into the folder or
 * deletes the newest recent image from the media store. The folder is set up lazily, and
 * newVideoUri and newPictureUri require it to be set up already, so refresh or a list getter must
 * run first. The getters return the internal lists themselves, which each refresh clears and
 * refills.
 */
package org.zenvavo.snowsporttirol.booklet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaCache {

	private static MediaCache instance;

	private static final Logger LOG = LoggerFactory
			.getLogger(MediaCache.class);

	/**
	 * Time window in milliseconds for treating a media-store entry as just captured: at 15000, an
	 * entry taken 10 s ago qualifies and one taken 20 s ago does not.
	 */
	public static int RECENT_THRESHOLD_MS = 15000;

	private String cacheDirectory;

	private Context context;

	private Uri cacheUri;

	/**
	 * Video count from before the latest rescan, compared with the new count to see whether a new
	 * video reached the folder.
	 */
	private int lastCount = 0;

	private List pictures = new ArrayList();
	private List videos = new ArrayList();

	/**
	 * Stores only the first Context given; every later call returns the same instance.
	 */
	public static synchronized MediaCache getInstance(Context context) {

		if (instance == null) {

			instance = new MediaCache();
			instance.context = context;
		}

		return instance;
	}

	/**
	 * Throws MediaStorageException unless external storage is mounted; otherwise it makes sure the
	 * folder named after the package exists under the storage root, then sets cacheUri and
	 * cacheDirectory, the latter with a trailing separator.
	 */
	@SuppressLint("NewApi")
	private void createCacheDirectory(Context context)
			throws MediaStorageException {

		final String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state)) {

			throw new MediaStorageException();

		} else {

			final String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ context.getPackageName();

			final File file = new File(filePath);

			if (!file.exists()) {

				file.mkdirs();
			}

			cacheUri = Uri.fromFile(file);
			cacheDirectory = filePath + File.separator;

			LOG.debug("new picture cache directory: " + cacheDirectory);

		}
	}

	private void ensureDirectory() throws MediaStorageException {

		// Sets the folder up again when it was never set up or has since been removed.
		if (cacheDirectory == null || !new File(cacheDirectory).exists()) {

			createCacheDirectory(context);
		}
	}

	public int getVideoCount() {
		return videos.size();
	}

	public synchronized void refresh(BugfixMode mode)
			throws MediaStorageException {

		// Captured before the lists are cleared, so the later check can tell whether the rescan
		// found more videos.
		lastCount = videos.size();

		ensureDirectory();

		videos.clear();
		pictures.clear();

		LOG.debug("Refreshing: " + cacheDirectory);

		ensureDirectory();

		File dir = new File(cacheDirectory);

		// Only readable regular files are listed; names are lowercased first, so .MP4 and .JPEG
		// match too, and other files are ignored.
		for (File file : dir.listFiles()) {

			if (file.isFile() && file.canRead()) {

				final String lower = file.getName().toLowerCase();

				if (lower.endsWith("mp4")) {

					videos.add(file);

				} else if (lower.endsWith("jpg")) {

					pictures.add(file);

				} else if (lower.endsWith("jpeg")) {

					pictures.add(file);
				}
			}
		}

		// No new video in the cache: move a video taken within the threshold
		// from the media store into the cache
		if (lastCount == videos.size() && mode == BugfixMode.VIDEO_BUGFIX) {

			// Runs only when the rescan found the same number of videos as before.
			LOG.debug("Using workaround...");

			String[] columns = { MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DATE_TAKEN };

			// An unordered query of every video; the loop takes the first row whose DATE_TAKEN is
			// within the threshold, for example an offset of 9000 ms against 15000.
			Cursor cursor = MediaStore.Video.query(context.getContentResolver(),
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns);

			Uri uri = null;

			while (cursor.moveToNext()) {

				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));

				long datetaken = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

				long offset = System.currentTimeMillis() - datetaken;

				if (offset < RECENT_THRESHOLD_MS) {

					uri = Uri.parse(path);
					LOG.debug("Moving file: " + uri);
					break;
				}
			}

			cursor.close();

			if (uri != null) {

				File video = new File(uri.getPath());
				// The copy gets a new video_ name stamped with the current milliseconds in the
				// cache folder, which ensureDirectory has already set up.
				File copy = new File(newVideoUri().getPath());

				FileInputStream in = null;
				FileOutputStream out = null;

				try {

					in = new FileInputStream(video);

					out = new FileOutputStream(copy);

					byte[] buf = new byte[1024];

					int len;

					while ((len = in.read(buf)) != -1) {

						out.write(buf, 0, len);
					}

					// The copy is listed right away, so it appears even though the folder was
					// scanned before it existed.
					videos.add(copy);

					// The original goes only once its copy is complete.
					video.delete();

				} catch (Exception e) {

					// Copy failures are only logged; the video list then lacks the copy.
					LOG.debug("File coult not be moved on sd.", e);

				} finally {

					if (in != null) {

						try {
							in.close();
						} catch (IOException e) {
						}
					}

					if (out != null) {

						try {
							out.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}

		// Delete the newest media store image taken within the threshold
		if (mode == BugfixMode.PICTURE_BUGFIX) {

			LOG.debug("Deleting last image...");

			String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_TAKEN };

			// Keeps images whose DATE_TAKEN falls in the last 15000 ms; the "-" sort key orders
			// them newest first.
			String where = MediaStore.Images.Media.DATE_TAKEN + " > "
					+ (System.currentTimeMillis() - RECENT_THRESHOLD_MS);

			Cursor cursor = MediaStore.Images.Media.query(
					context.getContentResolver(),
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					where, "-" + MediaStore.Images.Media.DATE_TAKEN);

			// Only the newest match is deleted, by its file path; the result of delete is logged
			// and not otherwise checked.
			if (cursor.moveToNext()) {

				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));

				long datetaken = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

				long offset = System.currentTimeMillis() - datetaken;

				File image = new File(path);

				LOG.debug("uri: " + path + " " + offset + " Delete: "
						+ image.delete());
			}

			cursor.close();
		}
	}

	public int getPictureCount() {
		return pictures.size();
	}

	/**
	 * Returns the internal list, whose contents reflect the last refresh rather than the folder at
	 * call time.
	 */
	public List getVideos() throws MediaStorageException {

		ensureDirectory();

		return videos;
	}

	public List getPictures() throws MediaStorageException {

		ensureDirectory();

		return pictures;
	}

	/**
	 * Throws until the folder has been set up by ensureDirectory; the name is video_ followed by
	 * the current time in milliseconds.
	 */
	public synchronized Uri newVideoUri() throws MediaStorageException {

		if (cacheDirectory == null) {

			throw new MediaStorageException();
		}

		return Uri.withAppendedPath(cacheUri, "video_"
				+ System.currentTimeMillis() + ".mp4");
	}

	/**
	 * Same rule as newVideoUri, with photo_ names and a .jpg suffix.
	 */
	public synchronized Uri newPictureUri() throws MediaStorageException {

		if (cacheDirectory == null) {

			throw new MediaStorageException();
		}

		return Uri.withAppendedPath(cacheUri, "photo_"
				+ System.currentTimeMillis() + ".jpg");
	}
}
