package org.zenvavo.snowsporttirol.booklet;

import com.a.a.a.f;

class Category20Filter implements f {

	final DataRepository repository;

	Category20Filter(DataRepository repository) {
		this.repository = repository;
	}

	@Override
	public boolean a(Object o) {
		return a((Booklet) o);
	}

	public boolean a(Booklet booklet) {

		return booklet.getCategory() == 20;
	}

}
