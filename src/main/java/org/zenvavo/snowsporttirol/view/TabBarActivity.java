/*
 * Base activity that wires up the tab bar in each of its layouts. setContentView finds the five
 * tab views, tags each with the activity class it opens and registers this screen as their click
 * listener. Tapping another screen's tab first clears back to the main screen, unless this already
 * is the main screen, and then starts the tapped screen; tapping the current screen's tab only
 * logs. onResume marks as selected the tab whose class matches this screen.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;

public class TabBarActivity extends BaseActivity implements View.OnClickListener {

	private static final Logger logger = LoggerFactory.getLogger(TabBarActivity.class);

	private View teachSchemesTab;

	private View vocabularyTab;

	private View securityTab;

	private View mediaTab;

	private View tlsvTab;

	/**
	 * Filled by setContentView; onResume walks it to set which tab is selected.
	 */
	private List tabViews = new ArrayList();

	@Override
	public void onClick(final View view) {
		final Class tagClass = (Class) view.getTag();
		// The comparison is on the exact class, so a subclass of the tapped screen counts as a
		// different screen.
		if (tagClass != getClass()) {
			if (!getClass().equals(MainActivity.class)) {
				final Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP drops the screens above an existing main screen and
				// reuses it, so tab taps do not pile screens onto the back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			startActivity(new Intent(this, tagClass));
		} else {
			logger.debug("Not opening again!");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		for (final View nextTabView : (List<View>) tabViews) {
			// the avalanche screen belongs to the security tab
			if (nextTabView.getTag() == SecurityActivity.class && getClass() == AvalangeActivity.class) {
				nextTabView.setSelected(true);
			} else {
				nextTabView.setSelected(nextTabView.getTag() == getClass());
			}
		}

	}

	@Override
	public void setContentView(final int layoutResID) {
		// Every layout set through this method must contain all five tab views; otherwise
		// findViewById returns null and setTag fails.
		super.setContentView(layoutResID);

		teachSchemesTab = findViewById(R.id.view_tabbar_teachschemes);
		teachSchemesTab.setTag(TeachSchemeActivity.class);

		vocabularyTab = findViewById(R.id.view_tabbar_vocabulary);
		vocabularyTab.setTag(VocabularyActivity.class);

		securityTab = findViewById(R.id.view_tabbar_security);
		securityTab.setTag(SecurityActivity.class);

		mediaTab = findViewById(R.id.view_tabbar_media);
		mediaTab.setTag(MediaActivity.class);

		tlsvTab = findViewById(R.id.view_tabbar_tlsv);
		tlsvTab.setTag(TlsvActivity.class);

		teachSchemesTab.setOnClickListener(this);
		vocabularyTab.setOnClickListener(this);
		securityTab.setOnClickListener(this);
		mediaTab.setOnClickListener(this);
		tlsvTab.setOnClickListener(this);

		tabViews.add(teachSchemesTab);
		tabViews.add(vocabularyTab);
		tabViews.add(mediaTab);
		tabViews.add(securityTab);
		tabViews.add(tlsvTab);

	}
}
