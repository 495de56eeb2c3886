/*
 * The slf4j 1.x binding: slf4j's LoggerFactory finds this class by its fixed name and takes
 * loggers from getSingleton().getLoggerFactory(), so every slf4j logger in the app writes to
 * android.util.Log through AndroidLoggerFactory.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;

import com.zenvavo.android.library.logging.AndroidLoggerFactory;

public class StaticLoggerBinder {

    private static StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    /**
     * slf4j compares this value with its own API version at start-up.
     */
    public static String REQUESTED_API_VERSION = "1.6";

    private static final String loggerFactoryClassStr = AndroidLoggerFactory.class.getName();

    /**
     * Created once in the constructor, so getLoggerFactory() always hands back this same
     * AndroidLoggerFactory.
     */
    private final ILoggerFactory loggerFactory;

    private StaticLoggerBinder() {
        loggerFactory = new AndroidLoggerFactory();
    }

    public final static StaticLoggerBinder getSingleton() {
        if (SINGLETON == null)
            SINGLETON = new StaticLoggerBinder();
        return SINGLETON;
    }

    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }


}
