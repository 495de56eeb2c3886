/*
 * Runs a SchemeListFragment's loadBooklets in the background and hands the list back. On result it
 * first hides the loading panel through the base task, then lets the fragment apply purchases and
 * fill the adapter. A StoreException from the query propagates out of doInBackground.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import com.zenvavo.android.library.sqlite.StoreException;

import java.util.List;

import org.zenvavo.snowsporttirol.view.tasks.FragmentLoadingTask;

class SchemeLoadTask extends FragmentLoadingTask {
    final SchemeListFragment owner;

    SchemeLoadTask(SchemeListFragment owner, LoadingPanelFragment panel) {
        super(panel);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object params) throws StoreException {
        return loadBooklets((Void) params);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(Object result) {
        applyBooklets((List) result);
    }
    
    @SuppressWarnings("unchecked")
    protected List loadBooklets(Void params) throws StoreException {
        return owner.loadBooklets();
    }

    @SuppressWarnings("unchecked")
    protected synchronized void applyBooklets(List result) {
        super.onResult(result);
        owner.showBooklets(result);
    }
}
