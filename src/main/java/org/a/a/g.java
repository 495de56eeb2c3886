package org.a.a;

import java.util.ArrayList;
import java.util.List;

import org.a.a_2;
import org.a.b_2;

public class g implements a_2 {

	final List a = new ArrayList();
	
	/**
	 * Copies under the lock so callers can iterate while other threads keep calling a(Class).
	 */
	public List a() {
		List names = new ArrayList();
		synchronized (a) {
			names.addAll(a);			
		}
		return names;
	}
	
	/**
	 * Records the caller's simple class name, keeping duplicates, then returns the shared d.a.
	 */
	public b_2 a(Class clazz) {
		synchronized (a) {
			a.add(clazz.getSimpleName());			
		}		
		return d.a;
	}

}
