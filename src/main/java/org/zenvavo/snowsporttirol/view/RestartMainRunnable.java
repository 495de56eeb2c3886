/*
 * Restarts the main screen from the startup task's activity with an "init" extra set to true, then
 * finishes that activity so it leaves the back stack.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Intent;

class RestartMainRunnable implements Runnable {

	final StartupTask task;

	RestartMainRunnable(final StartupTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		final Intent intent = new Intent(task.activity, MainActivity.class);
		intent.putExtra("init", true);
		task.activity.startActivity(intent);
		task.activity.finish();

	}

}
