/*
 * Shows a booklet in a WebView. createIntent stores the Booklet under "dir", and onCreate reads it
 * back. onCreate enables JavaScript, loads plugins on demand, installs LinkWebViewClient and
 * builds a SchemeOpenTask for the booklet. Each resume calls load, which starts that task only
 * while it is idle and pageLoaded is false. Back steps through the WebView history before leaving
 * the activity.
 */
package org.zenvavo.snowsporttirol.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvavo.android.library.views.LoadingPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.view.tasks.LoadingPanelTask;

/**
 * The teaching scheme activity.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SchemeActivity extends BaseActivity {

    /** The logger. */
    static final Logger logger = LoggerFactory.getLogger(SchemeActivity.class);

    /**
     * Create an intent.
     * 
     * @param context
     *            Context.
     * @param booklet
     *            The booklet to show.
     * @return the intent.
     */
    public static Intent createIntent(final Context context,
            final Booklet booklet) {
        final Intent intent = new Intent(context, SchemeActivity.class);
        // The key "dir" must match the key that onCreate reads.
        intent.putExtra("dir", booklet);
        return intent;
    }

    /** The loading task. */
    private LoadingPanelTask loader;

    /**
     * Trigger loading by calling the {@link #loader} task, if the page is not
     * loaded.
     */
    final void load() {
        // Once pageLoaded is true, later resumes no longer reload the page. The running check
        // prevents a second start while a load is in progress.
        if (!loader.isRunning() && !pageLoaded) {
            loader.execute();
        }
    }

    /** WebView. */
    WebView webView;

    /** If the page is loaded. */
    boolean pageLoaded = false;

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only closes the activity when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);
        webView = (WebView) findViewById(R.id.activity_scheme_webview);
        // Scrollbars are drawn over the content instead of taking space from it.
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(
                WebSettings.PluginState.ON_DEMAND);
        final Booklet booklet = (Booklet) getIntent().getSerializableExtra(
                "dir");
        final LoadingPanel panel = (LoadingPanel) findViewById(R.id.loadingpanel);
        panel.setRetryListener(new SchemeClickListener(this));
        loader = new SchemeOpenTask(this, this, panel, booklet);
        webView.setWebViewClient(new LinkWebViewClient(this));
        // The booklet extra must be present, since its name is read here.
        getSupportActionBar().setTitle(booklet.getName());
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }
}
