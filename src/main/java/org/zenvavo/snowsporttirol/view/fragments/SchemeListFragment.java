/*
 * Lists booklets and marks each one free when the purchase list contains its IAP id. onViewCreated
 * wires the list, shows the loading panel, binds the billing service and creates the load task;
 * onResume and load then query purchases. The first purchase report starts SchemeLoadTask, which
 * fetches booklets through the subclass's loadBooklets and hands them to showBooklets; later
 * reports reapply the new purchases to the stored booklets. A click opens a free, downloaded
 * booklet, or otherwise the buy/download screen.
 */
package org.zenvavo.snowsporttirol.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvavo.android.library.sqlite.StoreException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.billing.BillingListener;
import org.zenvavo.snowsporttirol.billing.InAppBillingHelper;
import org.zenvavo.snowsporttirol.booklet.Booklet;
import org.zenvavo.snowsporttirol.view.SchemeActivity;
import org.zenvavo.snowsporttirol.view.BuySchemeActivity;
import org.zenvavo.snowsporttirol.view.adapters.SchemeAdapter;
import org.zenvavo.snowsporttirol.view.tasks.FragmentLoadingTask;

public abstract class SchemeListFragment extends LoadingPanelFragment implements
        AdapterView.OnItemClickListener, BillingListener {

    private static final Logger log = LoggerFactory.getLogger(SchemeListFragment.class);

    private SchemeAdapter adapter = new SchemeAdapter();

    /**
     * Package-private so the retry listeners can re-query purchases. It is created in onCreate,
     * bound in onViewCreated and disposed in onDestroyView.
     */
    InAppBillingHelper billing;

    /**
     * Each onPurchasesRestored sets this before booklets are shown, because showBooklets reads it.
     * A report that arrives while the task runs is still used when the task finishes.
     */
    private List purchases;

    private List downloads;

    private FragmentLoadingTask loadTask;

    private List booklets;

    /**
     * Becomes true once booklets have been shown and is not set back to false in this class, so
     * later purchase reports reuse the stored list instead of reloading.
     */
    private boolean loaded;

    final void showBooklets(List booklets) {
        this.booklets = booklets;
        for (Booklet scheme: (List<Booklet>) booklets) {
            // The flag is set both ways on every pass. For example, if purchases holds the IAP ids
            // of booklets A and C, then A and C become free and B becomes not free.
            scheme.setFree(purchases.contains(scheme.getIapId()));
        }
        getAdapter().setItems(booklets);
        loaded = true;
        getLoadingPanel().hide();
    }

    @Override
    public void onBillingFailed() {
        getLoadingPanel().showError(Html.fromHtml(getString(R.string.market_error)),
                getString(R.string.loading_panel_retry),
                new MarketRetryListener(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPurchasesRestored(List purchases, List downloads) {
        this.purchases = purchases;
        this.downloads = downloads;
        // There are three cases. The first report with no task running starts the load. Any report
        // after loading reapplies purchases. A report while the load is still running only stores
        // the lists, which the running task's showBooklets then uses. loadTask is created in
        // onViewCreated, so this relies on reports arriving after that.
        if (!loadTask.isRunning() && !loaded) {
            log.debug("Loading booklets…");
            loadTask.execute();
        } else if (loaded) {
            log.debug("Booklets already loaded…");
            showBooklets(booklets);
        }
    }

    @Override
    public void load() {
        // A retry from the loading panel asks billing again rather than reloading booklets
        // directly; booklets load once purchases are reported.
        log.debug("Requested purchases: {}", billing.tryQueryPurchases());
    }

    @Override
    public void onBillingReady() {
        getLoadingPanel().showError(Html.fromHtml(getString(R.string.market_error)),
                getString(R.string.loading_panel_retry),
                new PurchaseRetryListener(this));
    }

    public SchemeAdapter getAdapter() {
        return adapter;
    }

    protected abstract List loadBooklets() throws StoreException;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper receives this fragment, which implements BillingListener, together with its
        // activity.
        billing = new InAppBillingHelper(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scheme, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here pairs with bindService in onViewCreated, so each created view binds once
        // and releases once.
        billing.dispose();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        Booklet booklet = (Booklet) adapter.getItem(position);
        // Only a booklet that is both free and downloaded opens directly. A free booklet not yet
        // downloaded goes to the same buy/download screen as an unbought one.
        if (booklet.isFree() && booklet.isDownloaded()) {
            log.debug("Open booklet: " + booklet);
            startActivity(SchemeActivity.createIntent(getActivity(), booklet));
        } else {
            log.debug("Open download/buy: " + booklet);
            Intent intent = new Intent(getActivity(), BuySchemeActivity.class);
            intent.putExtra("booklet", booklet);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("Requested purchases: {}", billing.tryQueryPurchases());
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The loading state shows until showBooklets hides the panel or a billing callback
        // replaces it with an error.
        getLoadingPanel().showLoading();

        billing.bindService();
        // This fragment serves as both the booklet source and the panel owner for the task.
        loadTask = new SchemeLoadTask(this, this);
    }

}
