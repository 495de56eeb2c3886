package org.zenvavo.snowsporttirol.view;

import android.content.Intent;

class RestartMainRunnable implements Runnable {

	final StartupTask activity;

	RestartMainRunnable(final StartupTask activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		// Starts MainActivity with the "init" extra set, then closes the activity held by the
		// task.
		final Intent intent = new Intent(activity.activity, MainActivity.class);
		intent.putExtra("init", true);
		activity.activity.startActivity(intent);
		activity.activity.finish();

	}

}
