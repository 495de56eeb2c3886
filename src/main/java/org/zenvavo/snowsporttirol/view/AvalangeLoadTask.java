/*
 * Loads the avalanche bulletin for the avalanche screen in the background, using the shared
 * loading-panel task. doInBackground fetches the bulletin from the data repository through
 * loadAvalanche. onResult casts the result back and hands it to showAvalanche, which gives it to
 * the screen and then runs the base result handling. If loading fails, the screen's loading panel
 * shows a no-connection message parsed as HTML.
 */
package org.zenvavo.snowsporttirol.view;

import android.app.Activity;
import android.text.Html;

import com.zenvavo.android.library.sqlite.StoreException;
import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.AvalancheBulletin;
import org.zenvavo.snowsporttirol.booklet.DataRepository;
import org.zenvavo.snowsporttirol.view.tasks.LoadingPanelTask;

class AvalangeLoadTask extends LoadingPanelTask {

	final AvalangeActivity activity;

	AvalangeLoadTask(final AvalangeActivity activity, final Activity hostActivity, final LoadingPanel loadingPanel) {
		super(hostActivity, loadingPanel);
		this.activity = activity;
	}

	protected AvalancheBulletin loadAvalanche(final Void param) throws StoreException {
		return DataRepository.getInstance(activity).fetchBulletin();
	}

	@Override
	protected void onError(final Exception error) {
		activity.loadingPanel.setError(Html.fromHtml(activity.getString(R.string.activity_avalange_no_connection)));
	}

	protected void showAvalanche(final AvalancheBulletin result) {
		activity.showBulletin(result);

		super.onResult(result);
	}

	@Override
	protected Object doInBackground(final Object params) throws StoreException {
		// The task takes no real argument; the cast only narrows the untyped parameter, which may
		// be null.
		return loadAvalanche((Void) params);
	}

	@Override
	protected void onResult(final Object result) {
		showAvalanche((AvalancheBulletin) result);
	}

}
