/*
 * Base for fragments that show a loading panel. After the view is created, it looks up the panel
 * and makes the panel's retry action call the subclass's load. getLoadingPanel returns null before
 * onViewCreated, and the layout must contain R.id.loadingpanel.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.snowsporttirol.R;

public abstract class LoadingPanelFragment extends SherlockFragment {

    public abstract void load();
    
    private LoadingPanel loadingPanel;

    public LoadingPanel getLoadingPanel() {
        return loadingPanel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingPanel = (LoadingPanel) view.findViewById(R.id.loadingpanel);
        loadingPanel.setRetryListener(new LoadingRetryListener(this));
    }
    
}
