/*
 * Refreshes the media cache in the background under a given BugfixMode while the loading panel
 * shows progress. Any failure, including a MediaStorageException rewrapped as StoreException,
 * shows the sdcard-not-mounted message in place of the base task's null error.
 */
package org.zenvavo.snowsporttirol.view.tasks;

import android.app.Activity;
import android.text.Html;

import com.zenvavo.android.library.sqlite.StoreException;
import com.zenvavo.android.library.views.LoadingPanel;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.BugfixMode;
import org.zenvavo.snowsporttirol.booklet.MediaCache;
import org.zenvavo.snowsporttirol.booklet.MediaStorageException;

public class SdcardDownloadTask extends LoadingPanelTask {

    /**
     * Kept here as well because the base class's panel field is private and onError needs it.
     */
    private LoadingPanel panel;

    public SdcardDownloadTask(Activity context, LoadingPanel panel) {
        super(context, panel);
        this.panel = panel;
    }

    protected Void download(BugfixMode mode) throws StoreException {
        try {
            MediaCache.getInstance(getContext()).refresh(mode);
        } catch (MediaStorageException e) {
            throw new StoreException(e);
        }
        // The result is always null; the base onResult only hides the panel.
        return null;
    }

    @Override
    protected void onError(Exception e) {
        panel.setError(Html.fromHtml(getContext().getResources().getString(R.string.activity_media_sdcard_not_mounted)));
    }
    
    @Override
    protected Object doInBackground(Object mode) throws StoreException {
        return download((BugfixMode) mode);
    }

}
