/*
 * Tab screen that only shows the static vocabulary layout; the tab bar is wired by its parent's
 * setContentView.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;

import org.zenvavo.snowsporttirol.R;

public class VocabularyActivity extends TabBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vocabulary);
	}

}
