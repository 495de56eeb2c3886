/*
 * Shows the static teach-scheme layout inside the tab bar base activity, with no behaviour of its
 * own beyond inflating it.
 */
package org.zenvavo.snowsporttirol.view;

import android.os.Bundle;

import org.zenvavo.snowsporttirol.R;

/**
 * The scheme activity. 
 */
public class TeachSchemeActivity extends TabBarActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachscheme);
    }
}
