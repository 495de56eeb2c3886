/*
 * Vertical layout for one region of the avalanche bulletin: a title from an inflated header, then
 * one row per danger rating with the rating's icon and a line of text. The text names the rating's
 * time span and adds the elevation band after a comma when the rating has one. setDangerRatings
 * appends rows and never clears old ones, so calling it twice on one view shows both sets.
 */
package org.zenvavo.snowsporttirol.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.zenvavo.snowsporttirol.R;
import org.zenvavo.snowsporttirol.booklet.DangerRating;

public class RegionView extends LinearLayout {

	private TextView titleView;

	public RegionView(final Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_region, this, true);
		titleView = (TextView) findViewById(R.id.view_region_text);
	}

	private void addDangerRating(final DangerRating dangerRating) {
		// Inflated with this view as the parent for layout parameters but not attached, then added
		// at the end below earlier rows.
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_dangerrating, this, false);
		((ImageView) view.findViewById(R.id.list_item_dangerrating_image)).setImageResource(dangerRating
				.getIconResource());
		final TextView textView = (TextView) view.findViewById(R.id.list_item_dangerrating_text);
		String text = dangerText(dangerRating);
		// For example, a 12:00 to 23:59 rating with an elevation band reads as the afternoon text,
		// a comma, then the elevation text.
		if (dangerRating.hasElevation()) {
			text += ", " + elevationText(dangerRating);
		}
		textView.setText(text);

		addView(view);

	}

	private String elevationText(final DangerRating dangerRating) {
		String result;
		// Both bounds give the from-to string and only a lower bound gives the begin string; every
		// other case uses the end string with the upper bound.
		if (dangerRating.getElevationFrom() != null && dangerRating.getElevationTo() != null) {
			result = getResources().getString(R.string.activity_avalange_elevation_from_to, dangerRating.getElevationFrom(), dangerRating.getElevationUnit(),
					dangerRating.getElevationTo(), dangerRating.getElevationUnit());
		} else if (dangerRating.getElevationFrom() != null) {
			result = getResources().getString(R.string.activity_avalange_elevation_begin, dangerRating.getElevationFrom(), dangerRating.getElevationUnit());
		} else {
			result = getResources().getString(R.string.activity_avalange_elevation_end, dangerRating.getElevationTo(), dangerRating.getElevationUnit());
		}
		return result;

	}

	private String dangerText(final DangerRating dangerRating) {
		String result;
		// 00:00 to 11:59 uses the am string and 12:00 to 23:59 the pm string; any other span, such
		// as 06:00 to 14:00, is written out with its begin and end times.
		if (isAllDay(dangerRating)) {
			result = getResources().getString(R.string.activity_avalange_am);
		} else if (isAfternoon(dangerRating)) {
			result = getResources().getString(R.string.activity_avalange_pm);
		} else {
			result = getResources().getString(R.string.activity_avalange_danger, dangerRating.getBeginText(), dangerRating.getEndText());
		}
		return result;
	}

	private boolean isAllDay(final DangerRating dangerRating) {
		// The match is exact on the text, so 0:00 or 11:59:00 would fall through to the
		// written-out span.
		return "00:00".equals(dangerRating.getBeginText()) && "11:59".equals(dangerRating.getEndText());
	}

	private boolean isAfternoon(final DangerRating dangerRating) {
		return "12:00".equals(dangerRating.getBeginText()) && "23:59".equals(dangerRating.getEndText());
	}

	public void setDangerRatings(final List dangerRatings) {
		// The list is raw, so each element is cast to DangerRating as it is read.
		for (final DangerRating nextDangerRating : (List<DangerRating>) dangerRatings) {
			addDangerRating(nextDangerRating);
		}
	}

	public void setTitle(final String title) {
		titleView.setText(title);
	}

}
