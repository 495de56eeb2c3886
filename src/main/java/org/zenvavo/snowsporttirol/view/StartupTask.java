/*
 * Builds DataRepository.getInstance on a worker thread from the application context, then restarts
 * MainActivity from onFinish.
 */
package org.zenvavo.snowsporttirol.view;

import com.zenvavo.android.library.task.BackgroundTask;

import org.zenvavo.snowsporttirol.booklet.DataRepository;

/**
 * Prepares the data the screens share (booklet database, region names) in the background, then
 * restarts MainActivity.
 */
class StartupTask extends BackgroundTask {

	final MainActivity activity;

	StartupTask(final MainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(final Object param) {
		return DataRepository.getInstance(activity.getApplicationContext());
	}

	@Override
	protected void onFinish() {
		// onFinish follows both success and error, as BackgroundTaskTest shows, so MainActivity
		// restarts even when loading the repository fails.
		new RestartMainRunnable(this).run();
	}
}
