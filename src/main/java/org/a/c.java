package org.a;

/**
 * Entry point for loggers: asks the binder's factory for the logger of the given class.
 */
public final class c {

	public static b_2 a( Class clazz ) {
		return org.a.b.a_2.a().b().a( clazz );
	}

}
