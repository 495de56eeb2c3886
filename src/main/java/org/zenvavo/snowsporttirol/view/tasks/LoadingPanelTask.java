/*
 * Gives the same panel handling as FragmentLoadingTask, but for an activity and a panel passed in
 * directly: onStart shows loading, onResult hides the panel, and onError sets an error with null
 * text.
 */
package org.zenvavo.snowsporttirol.view.tasks;

import android.app.Activity;

import com.zenvavo.android.library.task.BackgroundTask;
import com.zenvavo.android.library.views.LoadingPanel;

public abstract class LoadingPanelTask extends BackgroundTask {

    private LoadingPanel panel;

    public LoadingPanelTask(Activity context, LoadingPanel panel) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void onError(Exception e) {
        panel.setError(null);
    }
    
    @Override
    protected void onResult(Object result) {
        panel.hide();
    }

    @Override
    public void onStart() {
        panel.showLoading();
    }
    
}
