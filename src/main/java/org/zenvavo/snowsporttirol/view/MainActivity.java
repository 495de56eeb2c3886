/*
 * Shows the main layout at once and launches StartupTask only when the intent lacks init=true, so
 * the restarted instance does not start the task again.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;

import org.zenvavo.snowsporttirol.R;

/**
 * The main screen. Started without the "init" extra, it runs the start-up step, which starts it
 * again with the extra.
 */
public class MainActivity extends TabBarActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (!getIntent().getBooleanExtra("init", false)) {
			new StartupTask(this).execute();
		}
	}
}
