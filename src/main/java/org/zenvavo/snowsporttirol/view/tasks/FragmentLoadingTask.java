/*
 * Binds a background task's start, result and error steps to its fragment's loading panel. Start
 * shows loading, result hides the panel, and error sets an error with null text. Subclasses that
 * override onResult call this one to hide the panel.
 */
package org.zenvavo.snowsporttirol.view.tasks;

import com.zenvavo.android.library.task.BackgroundTask;

import org.zenvavo.snowsporttirol.view.fragments.LoadingPanelFragment;

public abstract class FragmentLoadingTask extends BackgroundTask {

    private LoadingPanelFragment fragment;

    public FragmentLoadingTask(LoadingPanelFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    protected void onError(Exception e) {
        fragment.getLoadingPanel().setError(null);
    }
    
    @Override
    protected void onResult(Object result) {
        fragment.getLoadingPanel().hide();
    }

    @Override
    public void onStart() {
        fragment.getLoadingPanel().showLoading();
    }
    
}
