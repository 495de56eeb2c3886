/*
 * Common base for the app's screens. It sets up the action bar with a title and a home-as-up
 * button, and hides the indeterminate progress spinner at start. It turns off the enter and exit
 * animations unless a subclass opts out, passes low-memory calls to the application's listener,
 * and treats the home button as back.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import org.zenvavo.snowsporttirol.SnowsportTirolApplication;

public abstract class BaseActivity extends SherlockFragmentActivity {

	protected boolean useTransitionAnimation() {
		return true;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// the long overload is the ActionBarSherlock variant
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		// The window feature is requested before super.onCreate, because window features can only
		// be requested before any content is set.
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setSupportProgressBarIndeterminateVisibility(false);

		// Passing 0 and 0 means no animation; a subclass returns false from useTransitionAnimation
		// to keep the platform's default transition.
		if (useTransitionAnimation()) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (useTransitionAnimation()) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onLowMemory() {
		SnowsportTirolApplication.getLowMemoryListener().onLowMemory();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

		// The action bar's home button acts as back, matching the up arrow enabled in onCreate.
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
