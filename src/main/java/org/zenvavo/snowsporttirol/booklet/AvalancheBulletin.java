/*
 * Parses an avalanche bulletin DOM into its issue date, five text sections and a DangerMap of
 * danger ratings per region. The caller passes in a map from region id to display name. parse
 * reads the date and texts from fixed XPath locations, then calls scanRegion once for each map
 * entry. scanRegion filters DangerRating elements by their locRef href and hands each non-empty
 * one to DangerRating.parse, which reuses selectText and the shared static formats declared here.
 * parse must run before any getter, or the date and texts stay null.
 */
package org.zenvavo.snowsporttirol.booklet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AvalancheBulletin {

	private static Logger LOG = LoggerFactory.getLogger(AvalancheBulletin.class);

	/**
	 * These formats are shared with DangerRating: dateTimeFormat parses the bounds of its period,
	 * and timeFormat renders only the time part, such as 08:00.
	 */
	final static SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());

	final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

	/**
	 * Display format for the bulletin date: the weekday name in German, followed by dd.MM.yyyy.
	 */
	final static SimpleDateFormat germanDateFormat = new SimpleDateFormat(
			"EEEE, dd.MM.yyyy", Locale.GERMAN);

	final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.getDefault());

	private Date date;

	private String highlights, travelAdvisory, snowpackStructure,
			weatherSynopsis, comment;

	private DangerMap dangerMap = DangerMap.create();

	/**
	 * Region id to display name; keys become XPath filter values and values become DangerMap keys.
	 */
	private Map regionNames;

	public AvalancheBulletin(Map regionNames) {
		this.regionNames = regionNames;
	}

	/**
	 * Returns the text of the first node that expr matches relative to node, or null when nothing
	 * matches, so callers can tell a missing element from an empty one.
	 */
	final String selectText(XPath xPath, Node node, String expr)
			throws XPathExpressionException {
		Node n = (Node) xPath.evaluate(expr, node, XPathConstants.NODE);
		return n == null ? null : n.getTextContent();
	}

	private void scanRegion(final XPath xPath, final Node node, String id,
			String name) throws ParseException, XPathExpressionException {

		LOG.debug("Scanning for mountain: " + id + "/" + name);

		// Selects only the ratings whose locRef href equals this region id.
		NodeList list = (NodeList) xPath.evaluate("dangerRatings/DangerRating"
				+ "[locRef[@href='" + id + "']]", node, XPathConstants.NODESET);

		for (int i = 0; i < list.getLength(); i++) {

			Node ratingNode = list.item(i);

			String mainValue = selectText(xPath, ratingNode, "mainValue");

			// Ratings with a missing or empty mainValue are skipped, because DangerRating.parse
			// reads that value as an integer.
			if (mainValue != null && !mainValue.equals("")) {

				DangerRating dangerRating = new DangerRating(this);

				dangerRating.parse(xPath, ratingNode);

				LOG.debug(dangerRating.toString());

				// Ratings are stored under the display name rather than the id, so the DangerMap
				// is keyed by region name.
				dangerMap.put(name, dangerRating);
			}
		}
	}

	public Date getDate() {
		return date;
	}

	public void parse(Document document) throws ParseException,
			XPathExpressionException {

		final XPath xPath = XPathFactory.newInstance().newXPath();

		// Only the yyyy-MM-dd prefix is parsed; SimpleDateFormat.parse ignores any text after the
		// matched pattern.
		date = isoDateFormat.parse(selectText(xPath, document,
				"/Bulletin/validTime/TimeInstant/timePosition"));

		// All text sections and region ratings are read relative to this single node.
		Node bulletinMeasurement = (Node) xPath.evaluate(
				"/Bulletin/bulletinResultsOf/BulletinMeasurements", document,
				XPathConstants.NODE);

		highlights = selectText(xPath, bulletinMeasurement, "highlights");
		travelAdvisory = selectText(xPath, bulletinMeasurement,
				"travelAdvisoryComment");
		snowpackStructure = selectText(xPath, bulletinMeasurement,
				"snowpackStructureComment");

		weatherSynopsis = selectText(xPath, bulletinMeasurement,
				"wxSynopsisComment");

		comment = selectText(xPath, bulletinMeasurement, "comment");

		// Regions are scanned in the map's key order; for the HashMap that DataRepository
		// supplies, that order is unspecified.
		Set<String> idNames = regionNames.keySet();

		for (String key : idNames) {

			scanRegion(xPath, bulletinMeasurement, key,
					(String) regionNames.get(key));

		}
	}

	/**
	 * Formats with germanDateFormat, so parse must already have set date.
	 */
	public String getFormattedDate() {
		return germanDateFormat.format(date);
	}

	public String getHighlights() {
		return highlights;
	}

	public String getTravelAdvisory() {
		return travelAdvisory;
	}

	public String getSnowpackStructure() {
		return snowpackStructure;
	}

	public String getWeatherSynopsis() {
		return weatherSynopsis;
	}

	public String getComment() {
		return comment;
	}

	public DangerMap getDangerMap() {
		return dangerMap;
	}
}
