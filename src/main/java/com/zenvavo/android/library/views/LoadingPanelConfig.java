/*
 * Plain holder of the settings a LoadingPanel is built with; callers fill the public fields and
 * then pass the object to the panel's constructor.
 */
package com.zenvavo.android.library.views;

/**
 * The settings of a LoadingPanel: resource ids, where 0 means not set, and a width, where 0 keeps
 * the layout's own.
 */
public class LoadingPanelConfig {
	/**
	 * The panel given at construction; it may be null, and the panel constructor still accepts
	 * such a config.
	 */
	final LoadingPanel panel;
	public int backgroundRes;
	public int buttonTextStyle;
	public int buttonLayoutRes;
	public int errorTextStyle;
	public int loadingTextStyle;
	public int defaultButtonRetryTextRes;
	public int defaultButtonCancelTextRes;
	public int defaultErrorTextRes;
	public int width;

	public LoadingPanelConfig(LoadingPanel panel) {
		this.panel = panel;
	}
}
