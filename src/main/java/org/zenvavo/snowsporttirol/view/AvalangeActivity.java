/*
 * Shows the current avalanche bulletin. onCreate inflates the layout, looks up the views and
 * builds one AvalangeLoadTask tied to the loading panel. Each resume, and each tap on the refresh
 * menu item, calls refresh, which starts that task unless it is already running. showBulletin
 * takes a loaded bulletin and fills in three things: the date line, the HTML report text and one
 * RegionView row per region in the danger map. The loader and views are assigned only in onCreate,
 * so refresh and showBulletin must not run before it.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zenvavo.android.library.views.LoadingPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.AvalancheBulletin;
import org.zenvavo.snowsporttirol.booklet.RegionComparator;
import org.zenvavo.snowsporttirol.view.tasks.LoadingPanelTask;

/**
 * The activity shows the avalanche bulletin.
 */
public class AvalangeActivity extends TabBarActivity {

    /** Logger. */
    private static final Logger logger = LoggerFactory.getLogger(AvalangeActivity.class);

    /** Avalange text. */
    private TextView avalancheText;

    /** Date text. */
    private TextView dateText;

    /** Danger level container. */
    private ViewGroup dangerContainer;

    /** Loading panel. */
    LoadingPanel loadingPanel;

    /**
     * Creates an intent.
     * 
     * @param context
     *            The current context.
     * @return the intent.
     */
    public static Intent createIntent(final Context context) {
        // SecurityActivity uses this explicit intent to open the bulletin from its chapter list.
        return new Intent(context, AvalangeActivity.class);
    }

    /** Loader task. */
    private LoadingPanelTask loader;

    /** Refresh content. */
    final void refresh() {
        // The guard stops a second start while a load is still in progress, for example when the
        // user taps refresh right after the screen resumes.
        if (!loader.isRunning()) {
            loader.execute();
        }
    }

    /**
     * Show bulletin.
     * 
     * @param bulletin
     *            The bulletin to show.
     */
    void showBulletin(final AvalancheBulletin bulletin) {
        // A bulletin dated any day other than the current local day gets the warning text in error
        // red. For example, yesterday's bulletin still shows, but marked as outdated.
        if (isToday(bulletin.getDate())) {
            dateText.setText(getString(R.string.activity_avalange_date,
                    bulletin.getFormattedDate()));
            dateText.setTextColor(getResources().getColor(
                    android.R.color.black));
        } else {
            dateText.setText(getString(R.string.activity_avalange_date_warning,
                    bulletin.getFormattedDate()));
            dateText.setTextColor(getResources().getColor(R.color.error_red));
        }
        // The five report sections fill the placeholders of one string resource, in this order.
        // The result is then parsed as HTML, so markup in the resource or in the bulletin values
        // renders as formatting. Reordering these arguments changes which section lands in which
        // placeholder.
        avalancheText.setText(Html.fromHtml(getString(
                R.string.activity_avalange_text, bulletin.getHighlights(),
                bulletin.getTravelAdvisory(), bulletin.getSnowpackStructure(),
                bulletin.getWeatherSynopsis(), bulletin.getComment())));
        // Region rows are rebuilt on every call, after the text is set.
        showRegions(bulletin);
    }

    /**
     * Check, if the given date is today.
     * 
     * @param toCheck
     *            The date to check.
     * @return {@code true}, if date is today, otherwise {@code false}.
     */
    private boolean isToday(final Date toCheck) {
        // Despite its name, "today" is loaded with the date to check, and "todayReference" holds
        // the current time. Both use the default time zone.
        final Calendar today = Calendar.getInstance();
        final Calendar todayReference = Calendar.getInstance();
        today.setTime(toCheck);
        // Both year and day of year must match. The same calendar day one year earlier has an
        // equal DAY_OF_YEAR but a different YEAR, so it yields false.
        return today.get(Calendar.YEAR) == todayReference.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == todayReference
                        .get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Show the regions for the bulletin.
     * 
     * @param bulletin
     *            the bulletin.
     */
    private void showRegions(final AvalancheBulletin bulletin) {
        // Old rows are removed first; otherwise each refresh would append a duplicate set of
        // regions.
        dangerContainer.removeAllViews();
        // The regions are copied into a new list so that they can be sorted without touching the
        // danger map's own collection.
        final List<String> regions = new ArrayList<String>(bulletin
                .getDangerMap().getRegions());
        // RegionComparator fixes the display order of the rows, independent of the order the
        // danger map returns.
        Collections.sort(regions, RegionComparator.INSTANCE);
        for (final String region : regions) {
            logger.debug("region: " + region);
            final RegionView row = new RegionView(this);
            row.setTitle(region);
            row.setDangerRatings(bulletin.getDangerMap().getDangerRatings(region));
            dangerContainer.addView(row);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_avalange);
        avalancheText = (TextView) findViewById(R.id.activity_avalange_text);
        dateText = (TextView) findViewById(R.id.activity_avalange_date);
        dangerContainer = (ViewGroup) findViewById(R.id.activity_avalange_dangerlevel);
        loadingPanel = (LoadingPanel) findViewById(R.id.loadingpanel);
        // The loading panel's retry action is routed through AvalangeClickListener.
        loadingPanel.setRetryListener(new AvalangeClickListener(this));
        // The task is created once per activity instance and reused by every refresh.
        loader = new AvalangeLoadTask(this, this, loadingPanel);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the refresh item triggers a reload; every item is still passed to the base class.
        if (item.getItemId() == R.id.menu_refresh) {
            refresh();
        }
        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the bulletin is requested again whenever the user returns
        // to this screen.
        refresh();
    }
}
