package org.a;

/**
 * Hands out a b_2 for the requesting class; the implementations here return a shared instance.
 */
public interface a_2 {

    /**
     * Returns a logger for the given class.
     *
     * @param clazz the class the logger is requested for
     * @return Logger instance
     */
    b_2 a( Class clazz );

    
}
