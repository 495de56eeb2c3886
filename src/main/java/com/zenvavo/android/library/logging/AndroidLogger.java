/*
 * Formats slf4j calls and passes them to android.util.Log. Every public method goes through log
 * with an Android priority. log first checks the shared threshold in AndroidLoggerFactory, then
 * fills the placeholders, appends any stack trace and prints under the logger's name as the tag.
 * The threshold is read on each call, so reconfiguring the factory also changes loggers that
 * already exist.
 */
package com.zenvavo.android.library.logging;

import android.util.Log;

import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Writes to android.util.Log: trace as verbose, debug, info, warn and error at their own levels.
 * Each "{}" of a format is replaced by the next argument.
 */
class AndroidLogger extends MarkerIgnoringBase {

	/**
	 * Shared empty argument array for the one-string forms, so a "{}" in such a message is printed
	 * as it stands, as with error("e {}").
	 */
	private static final Object[] NONE = new Object[0];

	AndroidLogger(String name) {
		// name is the field inherited from the slf4j base class, and log uses it as the Android
		// tag.
		this.name = name;
	}

	/**
	 * Priorities run from VERBOSE 2 to ERROR 6; with the threshold at DEBUG (3), verbose calls
	 * return at once and info (4) passes.
	 */
	private boolean isEnabled(int priority) {
		return priority >= AndroidLoggerFactory.level;
	}

	private void log(int priority, String format, Object[] args, Throwable t) {
		// Returning before formatting means a disabled call builds no string.
		if (!isEnabled(priority)) {
			return;
		}
		// Surplus arguments are dropped and missing ones leave "{}": "b {}" with {1, 2} gives "b
		// 1", and "d {} {}" with "only", null gives "d only null".
		String message = MessageFormatter.arrayFormat(format, args).getMessage();
		if (t != null) {
			// The trace goes on a new line after the message, so the entry's first line stays the
			// formatted text.
			message += '\n' + Log.getStackTraceString(t);
		}
		Log.println(priority, name, message);
	}

	public boolean isTraceEnabled() { return isEnabled(Log.VERBOSE); }
	public void trace(String msg) { log(Log.VERBOSE, msg, NONE, null); }
	public void trace(String format, Object arg) { log(Log.VERBOSE, format, new Object[] { arg }, null); }
	public void trace(String format, Object arg1, Object arg2) { log(Log.VERBOSE, format, new Object[] { arg1, arg2 }, null); }
	public void trace(String msg, Throwable t) { log(Log.VERBOSE, msg, NONE, t); }
	public void trace(String format, Object[] argArray) { log(Log.VERBOSE, format, argArray, null); }

	public boolean isDebugEnabled() { return isEnabled(Log.DEBUG); }
	public void debug(String msg) { log(Log.DEBUG, msg, NONE, null); }
	public void debug(String format, Object arg) { log(Log.DEBUG, format, new Object[] { arg }, null); }
	public void debug(String format, Object arg1, Object arg2) { log(Log.DEBUG, format, new Object[] { arg1, arg2 }, null); }
	public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, NONE, t); }
	public void debug(String format, Object[] argArray) { log(Log.DEBUG, format, argArray, null); }

	public boolean isInfoEnabled() { return isEnabled(Log.INFO); }
	public void info(String msg) { log(Log.INFO, msg, NONE, null); }
	public void info(String format, Object arg) { log(Log.INFO, format, new Object[] { arg }, null); }
	public void info(String format, Object arg1, Object arg2) { log(Log.INFO, format, new Object[] { arg1, arg2 }, null); }
	public void info(String msg, Throwable t) { log(Log.INFO, msg, NONE, t); }
	public void info(String format, Object[] argArray) { log(Log.INFO, format, argArray, null); }

	public boolean isWarnEnabled() { return isEnabled(Log.WARN); }
	public void warn(String msg) { log(Log.WARN, msg, NONE, null); }
	public void warn(String format, Object arg) { log(Log.WARN, format, new Object[] { arg }, null); }
	public void warn(String format, Object arg1, Object arg2) { log(Log.WARN, format, new Object[] { arg1, arg2 }, null); }
	public void warn(String msg, Throwable t) { log(Log.WARN, msg, NONE, t); }
	public void warn(String format, Object[] argArray) { log(Log.WARN, format, argArray, null); }

	public boolean isErrorEnabled() { return isEnabled(Log.ERROR); }
	public void error(String msg) { log(Log.ERROR, msg, NONE, null); }
	public void error(String format, Object arg) { log(Log.ERROR, format, new Object[] { arg }, null); }
	public void error(String format, Object arg1, Object arg2) { log(Log.ERROR, format, new Object[] { arg1, arg2 }, null); }
	public void error(String msg, Throwable t) { log(Log.ERROR, msg, NONE, t); }
	public void error(String format, Object[] argArray) { log(Log.ERROR, format, argArray, null); }
}
