/*
 * Holds the single static log threshold that every AndroidLogger reads, and creates those loggers
 * with a short tag. configure can set the threshold from a properties asset at any time, and
 * loggers made earlier see the new value.
 */
package com.zenvavo.android.library.logging;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Hands out loggers that write to android.util.Log, tagged with the simple name of the class that
 * the name gives.
 */
public class AndroidLoggerFactory implements ILoggerFactory {

	/**
	 * The lowest android.util.Log priority that is written.
	 */
	static int level = Log.VERBOSE;

	/**
	 * Reads the lowest level written from the key "level" (TRACE, DEBUG, INFO, WARN or ERROR) of
	 * the given properties asset.
	 */
	public static void configure(Context context, String asset) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(asset);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset only logs a warning; the empty properties then give
			// the default TRACE, so everything is written.
			Log.w("AndroidLoggerFactory", "Logging configuration not found: " + asset, e);
		}
		String[] names = { "TRACE", "DEBUG", "INFO", "WARN", "ERROR" };
		String name = properties.getProperty("level", "TRACE").trim().toUpperCase();
		// A value that matches none of the names leaves level as it was.
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				// Relies on the Log priorities being consecutive: TRACE at index 0 gives VERBOSE
				// (2), and ERROR at index 4 gives ERROR (6).
				level = Log.VERBOSE + i;
			}
		}
	}

	@Override
	public Logger getLogger(String name) {
		// Keeps the text after the last dot, so "a.b.LoggingTest" gives the tag "LoggingTest"; a
		// name without a dot is used whole, since lastIndexOf gives -1.
		return new AndroidLogger(name.substring(name.lastIndexOf('.') + 1));
	}

}
