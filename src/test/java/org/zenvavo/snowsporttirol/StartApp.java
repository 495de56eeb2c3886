/*
 * Waits until the launcher activity finishes itself, then starts the activity its restart intent
 * names. The printed title and tabs therefore describe the second activity.
 */
package org.zenvavo.snowsporttirol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does, from the manifest's launcher entry under Robolectric, follows the
 * start-up restart and prints what the main screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity first = start(launch);
		// Waiting for the first activity to finish ensures its restart intent has been issued.
		Wait.until(first::isFinishing);
		Intent restart = shadowOf(first).getNextStartedActivity();
		Activity main = start(restart);
		StringBuilder screen = new StringBuilder("Started " + launch.getComponent().getShortClassName()
				+ ", restarted with init=" + restart.getBooleanExtra("init", false) + "\nTitle: "
				+ ((SherlockFragmentActivity) main).getSupportActionBar().getTitle() + "\nTabs:");
		// The five tab labels are read from the restarted screen and printed in this order, each
		// in brackets.
		for (int id : new int[] { R.id.view_tabbar_teachschemes, R.id.view_tabbar_vocabulary,
				R.id.view_tabbar_security, R.id.view_tabbar_media, R.id.view_tabbar_tlsv }) {
			screen.append(" [").append(((TextView) main.findViewById(id)).getText()).append(']');
		}
		System.out.println(screen);
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// Resolves the component class by name; asSubclass throws ClassCastException for a class
		// that is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
