package com.zenvavo.android.library.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.util.List;

import org.a.b_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	final b_2 log = org.a.c.a(LoggingTest.class);
	final Application app = RuntimeEnvironment.getApplication();

	String logs() {
		String s = "";
		for (LogItem i : ShadowLog.getLogsForTag("LoggingTest")) {
			s += i.type + ":" + i.msg.replaceAll("(?s)\n[^:]*: (\\w+).*", "<$1>") + ";";
		}
		ShadowLog.clear();
		return s;
	}

	@After
	public void restore() {
		AndroidLoggerFactory.configure(app, "sl4j.properties");
	}

	@Test
	public void loggerWritesAtLetterLevelAboveConfigured() {
		log.a("trace {}", 1);
		log.c("x {} y {}", 1, "z");
		assertEquals(Log.INFO + ":x 1 y z;", logs());
	}

	@Test
	public void levelsFormatsAndConfiguration() {
		log.b("b {}", new Object[] { 1, 2 });
		log.d("d {} {}", "only", null);
		log.e("e {}");
		log.b("t", new IllegalStateException("boom"));
		assertEquals("3:b 1;5:d only null;6:e {};3:t<boom>;", logs());
		AndroidLoggerFactory.configure(app, "missing.properties");
		assertTrue(ShadowLog.getLogsForTag("AndroidLoggerFactory").get(0).msg.contains("missing.properties"));
		log.a("a");
		assertEquals("2:a;", logs());
	}
}
