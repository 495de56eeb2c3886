package org.a.a;

/**
 * Base of the loggers; the name comes from f.
 */
public abstract class b extends f {

}
