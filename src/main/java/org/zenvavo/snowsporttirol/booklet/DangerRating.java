/*
 * Holds one danger rating from an AvalancheBulletin: its level, validity period and optional
 * elevation range. parse fills these from a DangerRating node, reusing the bulletin's selectText
 * and the shared static date formats. Time getters render with the shared HH:mm pattern. Ratings
 * sort by begin time, while equals compares only the formatted begin and end times.
 */
package org.zenvavo.snowsporttirol.booklet;

import java.text.ParseException;
import java.util.Date;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.zenvavo.snowsporttirol.R;
import org.w3c.dom.Node;

public class DangerRating implements Comparable {

	private Date beginTime, endTime;

	private int value;

	private String elevationUnit, elevationFrom, elevationTo;

	final AvalancheBulletin bulletin;

	public DangerRating(AvalancheBulletin bulletin) {
		this.bulletin = bulletin;
	}

	/**
	 * Maps levels 1 to 4 to their own icons; every other value, including 5 and anything out of
	 * range, gets the level-5 icon.
	 */
	public int getIconResource() {

		return value == 1 ? R.drawable.warning_level_1 : value == 2 ? R.drawable.warning_level_2
				: value == 3 ? R.drawable.warning_level_3
						: value == 4 ? R.drawable.warning_level_4
								: R.drawable.warning_level_5;
	}

	public int compareBegin(final DangerRating rating) {
		return beginTime.compareTo(rating.beginTime);
	}

	public void parse(XPath xPath, Node node) throws ParseException,
			XPathExpressionException {

		// mainValue must be integer text; AvalancheBulletin skips empty values before calling, so
		// only malformed text reaches a NumberFormatException here.
		value = Integer.parseInt(bulletin.selectText(xPath, node, "mainValue"));

		// Both bounds are required; text that does not start with the yyyy-MM-dd'T'HH:mm:ss
		// pattern throws ParseException.
		beginTime = AvalancheBulletin.dateTimeFormat.parse(bulletin
				.selectText(xPath, node, "validTime/TimePeriod/beginPosition"));

		endTime = AvalancheBulletin.dateTimeFormat.parse(bulletin.selectText(
				xPath, node, "validTime/TimePeriod/endPosition"));

		Node elevationNode = (Node) xPath.evaluate("validElevation/ElevationRange",
				node, XPathConstants.NODE);

		// Elevation is optional; without this node all three elevation fields stay null and
		// hasElevation returns false.
		if (elevationNode != null) {

			// Once the range node exists, it is expected to carry a uom attribute.
			elevationUnit = elevationNode.getAttributes().getNamedItem("uom")
					.getNodeValue();
			elevationFrom = bulletin.selectText(xPath, elevationNode, "beginPosition");
			elevationTo = bulletin.selectText(xPath, elevationNode, "endPosition");
		}
	}

	public String getBeginText() {
		return AvalancheBulletin.timeFormat.format(beginTime);
	}

	public String getEndText() {
		return AvalancheBulletin.timeFormat.format(endTime);
	}

	@Override
	public int compareTo(Object another) {
		return compareBegin((DangerRating) another);
	}

	public String getElevationUnit() {
		return elevationUnit;
	}

	public String getElevationFrom() {
		return elevationFrom;
	}

	/**
	 * Ratings are equal when their HH:mm begin and end texts match, ignoring day, level and
	 * elevation; for example, 08:00–12:00 on two different days compares equal.
	 */
	@Override
	public boolean equals(Object o) {

		boolean result = false;

		if (o instanceof DangerRating) {

			DangerRating rating = (DangerRating) o;

			result = getBeginText().equals(rating.getBeginText())
					&& getEndText().equals(rating.getEndText());
		}

		return result;
	}

	public String getElevationTo() {
		return elevationTo;
	}

	@Override
	public String toString() {
		return "DangerRating [timeBegin=" + beginTime + ", timeEnd="
				+ endTime + ", value=" + value + ", elevationUnit="
				+ elevationUnit + ", elevationFrom=" + elevationFrom
				+ ", elevationTo=" + elevationTo + "]";
	}

	/**
	 * True when a unit is set and at least one bound is present, so a range with only a lower
	 * bound still counts.
	 */
	public boolean hasElevation() {

		return elevationUnit != null
				&& (elevationFrom != null || elevationTo != null);
	}
}
