/*
 * Checks the slf4j path end to end through Robolectric's ShadowLog: levels, placeholder filling,
 * stack traces and reconfiguration from an asset. logs() turns the entries under this class's tag
 * into one string that the assertions compare.
 */
package com.zenvavo.android.library.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	final Logger log = LoggerFactory.getLogger(LoggingTest.class);
	final Application app = RuntimeEnvironment.getApplication();

	String logs() {
		String s = "";
		for (LogItem i : ShadowLog.getLogsForTag("LoggingTest")) {
			// Each entry becomes "priority:message;", and the regex shortens an appended stack
			// trace to "<first word of the exception message>", as in "3:t<boom>;".
			s += i.type + ":" + i.msg.replaceAll("(?s)\n[^:]*: (\\w+).*", "<$1>") + ";";
		}
		ShadowLog.clear();
		return s;
	}

	@After
	public void restore() {
		// The level is static, so each test's configure call is undone before the next test runs.
		AndroidLoggerFactory.configure(app, "sl4j.properties");
	}

	@Test
	public void loggerWritesAtItsLevelAboveConfigured() {
		log.trace("trace {}", 1);
		log.info("x {} y {}", 1, "z");
		// Only the info line reaches the log; the configured level filters out the trace line.
		assertEquals(Log.INFO + ":x 1 y z;", logs());
	}

	@Test
	public void levelsFormatsAndConfiguration() {
		log.debug("b {}", new Object[] { 1, 2 });
		log.warn("d {} {}", "only", null);
		log.error("e {}");
		log.debug("t", new IllegalStateException("boom"));
		assertEquals("3:b 1;5:d only null;6:e {};3:t<boom>;", logs());
		// A missing asset leaves the default TRACE, so the trace call below is written at priority
		// 2.
		AndroidLoggerFactory.configure(app, "missing.properties");
		assertTrue(ShadowLog.getLogsForTag("AndroidLoggerFactory").get(0).msg.contains("missing.properties"));
		log.trace("a");
		assertEquals("2:a;", logs());
	}
}
