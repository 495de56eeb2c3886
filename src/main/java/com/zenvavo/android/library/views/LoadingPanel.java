package com.zenvavo.android.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvavo.android.library.R;

/**
 * Overlay that shows either a progress state or an error message with one button. It starts
 * invisible.
 */
public class LoadingPanel extends FrameLayout {

	private TextView errorText;
	private ProgressBar progressBar;
	private TextView button;
	private TextView loadingText;
	private boolean loading = false;
	private View.OnClickListener retryListener;
	private LoadingPanelConfig config;
	
	public LoadingPanel(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.loadingPanelStyle);
	}

	public LoadingPanel(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		LoadingPanelConfig cfg = new LoadingPanelConfig(this);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LoadingPanel, defStyle, 0);

		// Each attribute defaults to 0, which configure treats as "not set".
		cfg.backgroundRes = a.getResourceId(
				R.styleable.LoadingPanel_loadingpanelBackgroundRes, 0);
		cfg.buttonTextStyle = a
				.getResourceId(
						R.styleable.LoadingPanel_loadingpanelButtonTextStyle,
						0);
		cfg.buttonLayoutRes = a.getResourceId(
				R.styleable.LoadingPanel_loadingpanelButtonLayoutRes, 0);
		cfg.errorTextStyle = a.getResourceId(
				R.styleable.LoadingPanel_loadingpanelErrorTextStyle, 0);
		cfg.loadingTextStyle = a.getResourceId(
				R.styleable.LoadingPanel_loadingpanelLoadingTextStyle, 0);
		cfg.defaultButtonRetryTextRes = a
				.getResourceId(
						R.styleable.LoadingPanel_loadingpanelDefaultButtonRetryTextRes,
						0);
		cfg.defaultButtonCancelTextRes = a
				.getResourceId(
						R.styleable.LoadingPanel_loadingpanelDefaultButtonCancelTextRes,
						0);
		cfg.defaultErrorTextRes = a.getResourceId(
				R.styleable.LoadingPanel_loadingpanelDefaultErrorTextRes, 0);

		// getLayoutDimension also accepts match_parent and wrap_content, which are nonzero and
		// therefore applied.
		cfg.width = a.getLayoutDimension(
				R.styleable.LoadingPanel_loadingpanelWidth, 0);
		a.recycle();

		configure(cfg);
	}

	public LoadingPanel(Context context, LoadingPanelConfig config) {
		super(context);
		configure(config);
	}
	
	private void configure(LoadingPanelConfig config) {
		
		// Stored first because createButton reads it.
		this.config = config;
		
		// Consume clicks on the panel itself
		setOnClickListener(new NoOpClickListener(this));

		// inflate layout
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_loadingpanel, this, false);

		// set specific width if needed
		if (config.width != 0) {
			// Inflating with this as parent but attachToRoot false gives the view layout params,
			// so getLayoutParams is non-null here.
			view.getLayoutParams().width = config.width;
		}

		// add view to this frame layout
		addView(view);

		// get references to child views
		errorText = (TextView) findViewById(R.id.view_loading_error);
		// These lookups only find the children after the addView above.
		progressBar = (ProgressBar) findViewById(R.id.view_loading_progressbar);
		loadingText = (TextView) findViewById(R.id.view_loading_text);

		// this panel should be invisible by default
		setVisibility(View.INVISIBLE);

		// create default button (button or inflated layout)
		createButton();

		// apply background if there is any
		if (config.backgroundRes != 0) {
			view.setBackgroundResource(config.backgroundRes);
		}

		// set some text appearances according to resource ids
		if (config.errorTextStyle != 0) {
			errorText.setTextAppearance(getContext(), config.errorTextStyle);
		}

		if (config.loadingTextStyle != 0) {
			loadingText
					.setTextAppearance(getContext(), config.loadingTextStyle);
		}
	}

	private void createButton() {
		// get at button container
		ViewGroup cont = (ViewGroup) findViewById(R.id.view_loading_container_button);

		// use the given button layout
		if (config.buttonLayoutRes != 0) {
			// The layout's root must be a TextView or a subclass, otherwise the cast throws. It is
			// inflated against the container for its layout params and attached by addView below.
			button = (TextView) LayoutInflater.from(getContext()).inflate(config.buttonLayoutRes, cont, false);

		} else {
			// use a simple button
			button = new Button(getContext());
		}

		// set the button text appearance only if a text style is given
		if (config.buttonTextStyle != 0) {
			button.setTextAppearance(getContext(), config.buttonTextStyle);
		}

		// append new button created
		cont.addView(button);
	}

	/**
	 * Show loading menu without text
	 */
	public void showLoading() {
		// 0 means no loading text is shown.
		showLoading(0);
	}

	/**
	 * Show loading with a text shown along with the progress bar.
	 * 
	 * @param loadingTextRes
	 *            text resource, 0 for no text
	 */
	public synchronized void showLoading(int loadingTextRes) {

		// set flag: is loading then
		loading = true;

		// Set this panel visible
		setVisibility(View.VISIBLE);

		// Button should not be visible in any case when loading...
		button.setVisibility(View.GONE);

		// ...and certainly no error to be shown
		errorText.setVisibility(View.GONE);

		// set progress bar to visible
		progressBar.setVisibility(View.VISIBLE);

		// add loading text to a visible text view only if a text res parameter was given.
		if (loadingTextRes != 0) {
			// Treated as a string resource id.
			loadingText.setVisibility(View.VISIBLE);
			loadingText.setText(loadingTextRes);
		} else {
			loadingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the error layout with given message and button text.
	 * 
	 * @param message
	 *            The error message to show. If null, the default error text
	 *            is used.
	 * @param retryButtonText
	 *            OPTIONAL: custom button text. If null, the default cancel
	 *            text is used when no listener is given, otherwise the
	 *            default retry text.
	 * @param retryListener
	 *            OPTIONAL: custom button click listener. If null, the button
	 *            hides the panel.
	 */
	public synchronized void showError(Spanned message,
			String retryButtonText, OnClickListener retryListener) {
		
		// text
		if ((retryButtonText == null) && (retryListener == null)) {

			// cancel button as default when neither listener nor text available
			retryButtonText = getResources().getString(config.defaultButtonCancelTextRes);

		} else if (retryButtonText == null) {

			// retry button as default if only listener available
			retryButtonText = getResources().getString(config.defaultButtonRetryTextRes);
		}

		// set button text
		button.setText(retryButtonText);
		
		// message
		if(message == null) {
			// The default is parsed as HTML. When a default text is used here or for the button
			// above, its resource id must name a string; getString(0) throws
			// Resources.NotFoundException.
			message = Html.fromHtml(getResources().getString(config.defaultErrorTextRes));
		}

		loading = false;

		// set self visible
		setVisibility(View.VISIBLE);

		// set error view to be displayed
		progressBar.setVisibility(View.GONE);
		
		// button visible
		button.setVisibility(View.VISIBLE);
		
		// error visible
		errorText.setVisibility(View.VISIBLE);
		
		// hide loading text view
		loadingText.setVisibility(View.GONE);

		// set error message text
		errorText.setText(message);

		// With no listener, the button hides the panel. A given listener replaces that, so the
		// panel stays visible unless the listener hides it.
		button.setOnClickListener(retryListener == null ? new HideClickListener(
				this) : retryListener);

		requestLayout();
	}

	/**
	 * Hides the panel.
	 */
	public synchronized void hide() {
		// Invisible rather than gone, so the panel keeps its space in the layout.
		loading = false;
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Wrapper for {@link #showError(Spanned, String, android.view.View.OnClickListener)} with
	 * a button click listener. The button click action has to be appended using
	 * {@link #setRetryListener(android.view.View.OnClickListener)}.
	 * 
	 * @param message
	 *            The error message to show.
	 */
	public void setError(Spanned message) {
		// Uses the listener from setRetryListener. With none set, the button shows the cancel text
		// and hides the panel.
		showError(message, null, retryListener);
	}

	/**
	 * Sets the retry listener that should be performed when retry button was
	 * clicked. Default is <code>null</code>, in which case a cancel button
	 * hiding the panel is shown.
	 * 
	 * @param retryListener
	 *            An {@link android.view.View.OnClickListener} for the retry button.
	 */
	public void setRetryListener(View.OnClickListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * Sets text color for error and loading text view.
	 * 
	 * @param color
	 *            The color to set.
	 */
	public void setTextColor(int color) {
		// The button keeps its own text appearance.
		errorText.setTextColor(color);
		loadingText.setTextColor(color);
	}
}
