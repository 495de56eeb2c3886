package org.a.a;

public class d extends b {

    /**
     * This shared instance is what e and g return; every method except b() is empty, so anything
     * sent here is dropped.
     */
    public static final d a = new d();

    /**
     * Protected, so new instances can come only from this package or subclasses.
     */
    protected d() { /* prevent outside instantiation */ }
	
    public final void a( String msg ) { }
    public final void a( String format, Object arg ) { }
    public final void a( String format, Object arg1, Object arg2 ) { }
    public final void a( String msg, Throwable t ) { }
    public final void a( String format, Object[] argArray ) { }

    /**
     * Returns the fixed name "NOP" rather than anything stored in b_3.
     */
    public String b() {
        return "NOP";
    }

    public final void b( String msg ) { }
    public final void b( String format, Object arg ) { }
    public final void b( String format, Object arg1, Object arg2 ) { }
    public final void b( String msg, Throwable t ) { }
    public final void b( String format, Object[] argArray ) { }

    public final void c( String msg ) { }
    public final void c( String format, Object arg ) { }
    public final void c( String format, Object arg1, Object arg2 ) { }
    public final void c( String format, Object[] argArray ) { }

    public final void d( String msg ) { }
    public final void d( String format, Object arg1, Object arg2 ) { }

    public final void e( String msg ) { }
}
