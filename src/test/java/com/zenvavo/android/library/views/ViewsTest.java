/*
 * Tests LoadingPanel, both inflated from a layout and built from a LoadingPanelConfig, by
 * comparing a string summary of what it shows. It also covers the measuring of FullWidthView and
 * the row recycling of ViewHolderAdapter. Expected texts are the German resource strings.
 */
package com.zenvavo.android.library.views;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavo.android.library.R;
import com.zenvavo.android.library.views.adapter.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	static TextView text(LoadingPanel p, int id) { return (TextView) p.findViewById(id); }

	/**
	 * The button is the first child of its container, because buttonLayoutRes can replace it with
	 * another view, a plain TextView in the config test.
	 */
	static TextView button(LoadingPanel p) {
		return (TextView) ((ViewGroup) p.findViewById(R.id.view_loading_container_button)).getChildAt(0);
	}

	/**
	 * Builds strings such as "P|Erneut versuchen|": "hidden " when the panel is not visible, then
	 * "P" for a visible progress bar and the text of each visible text view, each followed by "|",
	 * then the button text in brackets when the button is visible.
	 */
	static String shown(LoadingPanel p) {
		String s = p.getVisibility() == View.VISIBLE ? "" : "hidden ";
		for (int id : new int[] { R.id.view_loading_progressbar, R.id.view_loading_text, R.id.view_loading_error }) {
			View v = p.findViewById(id);
			s += v.getVisibility() == View.VISIBLE ? (v instanceof TextView ? ((TextView) v).getText() : "P") + "|" : "";
		}
		TextView b = button(p);
		return s + (b.getVisibility() == View.VISIBLE ? "[" + b.getText() + "]" : "");
	}

	@Test
	public void loadingPanelFromLayoutShowsLoadingAndDefaultError() {
		LoadingPanel p = (LoadingPanel) LayoutInflater.from(a).inflate(R.layout.activity_gallery, null)
				.findViewById(R.id.loadingpanel);
		// Inflated panels start invisible, and the layout gives the first child a 0xFF333333
		// background.
		assertEquals(View.INVISIBLE, p.getVisibility());
		assertEquals(0xFF333333, ((ColorDrawable) p.getChildAt(0).getBackground()).getColor());
		p.showLoading(R.string.loading_panel_retry);
		assertEquals("P|Erneut versuchen|", shown(p));
		// With all arguments null, the panel shows the default error text and a close button
		// instead of a retry button.
		p.showError(null, null, null);
		assertEquals("Beim Laden ist ein Fehler aufgetreten.|[Schließen]", shown(p));
		// The close button hides the panel.
		button(p).performClick();
		assertEquals(View.INVISIBLE, p.getVisibility());
	}

	@Test
	public void loadingPanelFromCodeConfig() {
		// A config with a null panel is accepted.
		LoadingPanelConfig c = new LoadingPanelConfig(null);
		c.defaultButtonRetryTextRes = R.string.loading_panel_retry;
		c.buttonLayoutRes = R.layout.list_item_index;
		c.buttonTextStyle = android.R.style.TextAppearance_Large;
		c.errorTextStyle = android.R.style.TextAppearance_Small;
		c.width = 123;
		LoadingPanel p = new LoadingPanel(a, c);
		assertEquals(123, p.getChildAt(0).getLayoutParams().width);
		assertEquals(TextView.class, button(p).getClass());
		// 22 and 14 are the sp sizes of the Large and Small text appearances, equal to pixels at
		// the test's default density.
		assertEquals(22f, button(p).getTextSize(), 0.1f);
		assertEquals(14f, text(p, R.id.view_loading_error).getTextSize(), 0.1f);
		List<View> clicks = new ArrayList<>();
		// No button text is given, so the config's retry text is used, and the click passes the
		// button to the listener.
		p.showError(Html.fromHtml("<b>E</b>"), null, clicks::add);
		button(p).performClick();
		assertEquals("E|[Erneut versuchen]", shown(p));
		// "Go" replaces the button text, and a null listener is allowed.
		p.showError(Html.fromHtml("F"), "Go", null);
		assertEquals("F|[Go]", shown(p));
		p.setRetryListener(clicks::add);
		// setError on its own shows the error with the default retry text again and keeps the
		// listener set just before.
		p.setError(Html.fromHtml("G"));
		button(p).performClick();
		// One click is recorded through each listener path, both with the button as the argument.
		assertEquals(asList(button(p), button(p)), clicks);
		assertEquals("G|[Erneut versuchen]", shown(p));
		// Without a resource no loading text is shown, only the progress bar.
		p.showLoading();
		assertEquals("P|", shown(p));
		p.setTextColor(0xFF00FF00);
		assertEquals(0xFF00FF00, text(p, R.id.view_loading_text).getCurrentTextColor());
		assertEquals(0xFF00FF00, text(p, R.id.view_loading_error).getCurrentTextColor());
		p.hide();
		// hide only makes the panel invisible; its children keep their state.
		assertEquals("hidden P|", shown(p));
	}

	@Test
	public void fullWidthViewKeepsBackgroundAspect() {
		FullWidthView v = new FullWidthView(a);
		v.setBackgroundResource(R.drawable.banner);
		v.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));
		assertEquals(1000, v.getMeasuredWidth());
		// The height follows the banner's aspect ratio, not the AT_MOST 50 limit: 375 over 1000
		// means the drawable is 3/8 as high as it is wide.
		assertEquals(375, v.getMeasuredHeight());
	}

	@Test
	public void viewHolderAdapterInflatesOnceAndRecycles() {
		ViewHolderAdapter<String, TextView[]> ad = new ViewHolderAdapter<String, TextView[]>(asList("a", "b"), R.layout.list_item_index) {
			public TextView[] createHolder() { return new TextView[1]; }
			public void initHolder(View view, TextView[] h) { h[0] = (TextView) view; }
			public void bindView(String item, int position, TextView[] h) { h[0].setText(item + position); }
		};
		assertEquals(2, ad.getCount());
		assertEquals("b", ad.getItem(1));
		// Item ids are the positions.
		assertEquals(1, ad.getItemId(1));
		View row = ad.getView(0, null, new ListView(a));
		// The holder is kept as the row's tag, and initHolder stored the row itself in it.
		assertSame(row, ((TextView[]) row.getTag())[0]);
		assertEquals("a0", ((TextView) row).getText().toString());
		// A row passed in is bound again rather than inflated, and the parent may then be null.
		assertSame(row, ad.getView(1, row, null));
		assertEquals("b1", ((TextView) row).getText().toString());
		// setItems(null) counts as an empty list.
		ad.setItems(null);
		assertEquals(0, ad.getCount());
	}
}
