/*
 * A Guava predicate that keeps booklets whose category is 10.
 */
package org.zenvavo.snowsporttirol.booklet;

import com.google.common.base.Predicate;

class Category10Filter implements Predicate {

	final DataRepository repository;

	Category10Filter(DataRepository repository) {
		this.repository = repository;
	}

	@Override
	public boolean apply(Object o) {
		// Casts the raw argument, so a non-Booklet element throws ClassCastException.
		return apply((Booklet) o);
	}

	public boolean apply(Booklet booklet) {

		return booklet.getCategory() == 10;
	}
}
