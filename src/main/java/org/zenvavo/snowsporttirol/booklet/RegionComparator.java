/*
 * Compares region names with a German collator, shared through INSTANCE.
 */
package org.zenvavo.snowsporttirol.booklet;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders region names alphabetically, umlauts beside their vowels.
 */
public class RegionComparator implements Comparator<String> {

	public static final RegionComparator INSTANCE = new RegionComparator();

	/**
	 * The German rules sort ä, ö and ü with a, o and u, not after z as plain String order does.
	 */
	private final Collator collator = Collator.getInstance(Locale.GERMAN);

	@Override
	public int compare(String region1, String region2) {
		return collator.compare(region1, region2);
	}
}
