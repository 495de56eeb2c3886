package org.a.a;

import java.io.Serializable;

import org.a.b_2;

/**
 * b() returns b_3, which stays null unless a subclass assigns it.
 */
abstract class f implements Serializable, b_2 {

	protected String b_3;

    public String b() {
        return b_3;
    }

}
