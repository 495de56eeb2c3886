package com.zenvavo.android.library.logging;

import android.util.Log;

/**
 * Writes to android.util.Log at the letter's level: a verbose, b debug, c info, d warn, e error.
 * Each "{}" of a format is replaced by the next argument.
 */
class AndroidLogger extends org.a.a.b {

	private static final Object[] NONE = new Object[0];

	AndroidLogger(String name) {
		b_3 = name;
	}

	private void log(int priority, String format, Object[] args, Throwable t) {
		if (priority < AndroidLoggerFactory.level) {
			return;
		}
		StringBuilder message = new StringBuilder();
		int start = 0;
		for (int i = 0; args != null && i < args.length; i++) {
			int found = format.indexOf("{}", start);
			if (found < 0) {
				break;
			}
			message.append(format, start, found).append(args[i]);
			start = found + 2;
		}
		message.append(format.substring(start));
		if (t != null) {
			message.append('\n').append(Log.getStackTraceString(t));
		}
		Log.println(priority, b_3, message.toString());
	}

	public void a(String msg) { log(Log.VERBOSE, msg, NONE, null); }
	public void a(String format, Object arg) { log(Log.VERBOSE, format, new Object[] { arg }, null); }
	public void a(String format, Object arg1, Object arg2) { log(Log.VERBOSE, format, new Object[] { arg1, arg2 }, null); }
	public void a(String msg, Throwable t) { log(Log.VERBOSE, msg, NONE, t); }
	public void a(String format, Object[] argArray) { log(Log.VERBOSE, format, argArray, null); }

	public void b(String msg) { log(Log.DEBUG, msg, NONE, null); }
	public void b(String format, Object arg) { log(Log.DEBUG, format, new Object[] { arg }, null); }
	public void b(String format, Object arg1, Object arg2) { log(Log.DEBUG, format, new Object[] { arg1, arg2 }, null); }
	public void b(String msg, Throwable t) { log(Log.DEBUG, msg, NONE, t); }
	public void b(String format, Object[] argArray) { log(Log.DEBUG, format, argArray, null); }

	public void c(String msg) { log(Log.INFO, msg, NONE, null); }
	public void c(String format, Object arg) { log(Log.INFO, format, new Object[] { arg }, null); }
	public void c(String format, Object arg1, Object arg2) { log(Log.INFO, format, new Object[] { arg1, arg2 }, null); }
	public void c(String format, Object[] argArray) { log(Log.INFO, format, argArray, null); }

	public void d(String msg) { log(Log.WARN, msg, NONE, null); }
	public void d(String format, Object arg1, Object arg2) { log(Log.WARN, format, new Object[] { arg1, arg2 }, null); }

	public void e(String msg) { log(Log.ERROR, msg, NONE, null); }
}
