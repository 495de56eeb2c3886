package org.a.b;

import com.zenvavo.android.library.logging.AndroidLoggerFactory;

public class a_2 {

    private static a_2 b = new a_2();

    public static String a = "1.6";

    private static final String d = AndroidLoggerFactory.class.getName();

    /**
     * Created once in the constructor, so b() always hands back this same AndroidLoggerFactory.
     */
    private final org.a.a_2 c;

    private a_2() {
        c = new AndroidLoggerFactory();
    }

    public final static a_2 a() {
        if (b == null)
            b = new a_2();
        return b;
    }

    public org.a.a_2 b() {
        return c;
    }


}
