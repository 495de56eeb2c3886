package org.a.a;

import org.a.a_2;
import org.a.b_2;

public class e implements a_2 {
	
	/**
	 * Ignores the class and always returns the shared instance d.a.
	 */
	public b_2 a( Class clazz ) {
		return d.a;
	}

}
