/*
 * A view that fills the full width its parent offers and takes its height from the background
 * drawable's aspect ratio.
 */
package com.zenvavo.android.library.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class FullWidthView extends View {

	private Drawable drawable;

	public FullWidthView(Context context) {
		super(context);
	}
	
	public FullWidthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullWidthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// full width, height follows the aspect ratio of the background
		drawable = getBackground();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = drawable.getIntrinsicHeight();
		int intrinsicWidth = drawable.getIntrinsicWidth();
		// Scales intrinsic height by width over intrinsic width, e.g. width 1080 with a 200x100
		// background gives 1080*100/200 = 540. A background with a nonzero intrinsic width is
		// needed here.
		height = width * height / intrinsicWidth;
		setMeasuredDimension(width, height);
	}

}
