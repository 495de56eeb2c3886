/*
 * Collects ratings per region name. put keeps each region's list sorted, so readers get the
 * ratings in ascending natural order without sorting them.
 */
package org.zenvavo.snowsporttirol.booklet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The danger map of a bulletin: each region name with its ratings, kept in their natural order.
 */
public class DangerMap {

	private final Map<String, List<Comparable>> ratings = new HashMap<String, List<Comparable>>();

	public static DangerMap create() {
		return new DangerMap();
	}

	/**
	 * The first rating of a region creates its list; later ratings are appended, duplicates
	 * included, and the whole list is sorted again. All ratings of one region must be comparable
	 * with each other, or the sort throws ClassCastException.
	 */
	public void put(String region, Comparable rating) {
		List<Comparable> list = ratings.get(region);
		if (list == null) {
			list = new ArrayList<Comparable>();
			ratings.put(region, list);
		}
		list.add(rating);
		Collections.sort(list);
	}

	/**
	 * A live view of the HashMap keys, in no fixed order.
	 */
	public Set<String> getRegions() {
		return ratings.keySet();
	}

	/**
	 * Returns the stored list itself, or null for a region that was never put.
	 */
	public List getDangerRatings(String region) {
		return ratings.get(region);
	}
}
