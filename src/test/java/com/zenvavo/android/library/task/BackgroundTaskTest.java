/*
 * Tests BackgroundTask's life cycle with a recording subclass whose background step waits at a
 * latch, so each test decides when the work ends. The recorded events show the order of callbacks,
 * the thread that delivers them, the error path and reuse. They also show how a finished activity,
 * or a fragment that is missing or removed, stops start or delivery.
 */
package com.zenvavo.android.library.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenvavo.snowsporttirol.Wait;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

	/**
	 * Every callback is recorded, with "off " prefixed when it runs off the main looper; the
	 * expected lists carry no prefix, which proves delivery on the main thread.
	 */
	static class Rec extends BackgroundTask {
		final List<String> ev = new ArrayList<>();
		final CountDownLatch gate = new CountDownLatch(1);
		/**
		 * Written by the worker thread and read by the test, hence volatile.
		 */
		volatile Thread worker;

		Rec() {}
		Rec(Activity a) { super(a); }
		Rec(Fragment f) { super(f); }

		protected Object doInBackground(Object p) {
			worker = Thread.currentThread();
			try { gate.await(); } catch (InterruptedException e) { }
			// The "fail" parameter sends the run down the error path.
			if ("fail".equals(p)) throw new IllegalStateException("bad");
			return p + "!";
		}

		void add(String s) { ev.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off ") + s); }
		protected void onStart() { add("start"); }
		protected void onResult(Object r) { add("result " + r); }
		protected void onSuccess(Object r, Object p) { add("success " + r + " " + p); }
		protected void onError(Exception e) { add("error " + e.getMessage()); }
		protected void onErrorWithParam(Exception e, Object p) { add("errorParam " + e.getMessage() + " " + p); }
		protected void onFinish() { add("finish"); }
	}

	/**
	 * Opens the latch, then waits until the worker thread has ended before the events are checked.
	 */
	static void done(Rec t) {
		t.gate.countDown();
		Wait.until(() -> t.worker != null && !t.worker.isAlive());
		Wait.until(() -> true);
	}

	@Test
	public void runsInBackgroundAndDeliversOnStartingThread() {
		Rec t = new Rec();
		t.start("p");
		// A second start while the first is running is ignored: only one result, for "p", is
		// recorded.
		t.start("q");
		assertTrue(t.isRunning());
		done(t);
		assertNotSame(Looper.getMainLooper().getThread(), t.worker);
		assertEquals(asList("start", "result p!", "success p! p", "finish"), t.ev);
		assertFalse(t.isRunning());
	}

	@Test
	public void errorIsDeliveredAndTaskRunsAgain() {
		Rec t = new Rec();
		t.start("fail");
		done(t);
		// An error skips onResult and onSuccess; onError comes before onErrorWithParam, and
		// onFinish still runs.
		assertEquals(asList("start", "error bad", "errorParam bad fail", "finish"), t.ev);
		// A finished task can run again; execute passes a null parameter, hence "null!".
		t.execute();
		Wait.until(() -> t.ev.size() == 8);
		assertEquals(asList("start", "result null!", "success null! null", "finish"), t.ev.subList(4, 8));
	}

	@Test
	public void goneOwnerStopsStartAndDelivery() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Rec live = new Rec(a);
		live.start("a");
		a.finish();
		done(live);
		Rec late = new Rec(a);
		late.start("b");
		// live started before its activity finished, so it gets onStart but no delivery; late
		// starts afterwards and records nothing.
		assertEquals(asList("start"), live.ev);
		assertTrue(late.ev.isEmpty() && !late.isRunning());

		FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get()
				.getSupportFragmentManager();
		Fragment f = new Fragment();
		Rec detached = new Rec(f);
		// The fragment is not added yet, so this start does nothing.
		detached.start("c");
		fm.beginTransaction().add(f, "f").commit();
		fm.executePendingTransactions();
		Rec ok = new Rec(f);
		ok.start("d");
		done(ok);
		Rec removed = new Rec(f);
		// Removing the fragment while this task runs stops delivery, leaving only onStart.
		removed.start("e");
		fm.beginTransaction().remove(f).commit();
		fm.executePendingTransactions();
		done(removed);
		assertFalse(removed.isRunning());
		assertTrue(detached.ev.isEmpty());
		assertEquals(asList("start", "result d!", "success d! d", "finish"), ok.ev);
		assertEquals(asList("start"), removed.ev);
	}
}
