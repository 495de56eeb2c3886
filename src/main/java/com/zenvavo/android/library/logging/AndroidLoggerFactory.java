package com.zenvavo.android.library.logging;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.a.a_2;
import org.a.b_2;

/**
 * Hands out loggers that write to android.util.Log, tagged with the class's simple name.
 */
public class AndroidLoggerFactory implements a_2 {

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
			Log.w("AndroidLoggerFactory", "Logging configuration not found: " + asset, e);
		}
		String[] names = { "TRACE", "DEBUG", "INFO", "WARN", "ERROR" };
		String name = properties.getProperty("level", "TRACE").trim().toUpperCase();
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				level = Log.VERBOSE + i;
			}
		}
	}

	@Override
	public b_2 a(Class clazz) {
		return new AndroidLogger(clazz.getSimpleName());
	}

}
