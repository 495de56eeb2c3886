/*
 * Checks start-up: a plain MainActivity finishes and restarts itself with init set to true, and
 * the restarted one neither finishes nor starts anything.
 */
package org.zenvavo.snowsporttirol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.snowsporttirol.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startupRestartsMainWithInit() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Wait.until(() -> first.isFinishing());
		Intent restart = shadowOf(first).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("init", false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		// An always-true condition still idles the main looper once, so posted start-up work runs
		// before the check.
		Wait.until(() -> true);
		assertTrue(!main.isFinishing() && shadowOf(main).getNextStartedActivity() == null);
	}
}
