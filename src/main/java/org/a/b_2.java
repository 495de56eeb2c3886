package org.a;

/**
 * Each of a through e is overloaded for a message or a format with arguments. Not every name has
 * every form: d takes only a message or two arguments, e only a message.
 */
public interface b_2 {

	public void a( String msg );

	public void a( String format, Object arg );

	public void a( String format, Object arg1, Object arg2 );

	public void a( String msg, Throwable t );

	public void a( String format, Object[] argArray );

	public void b( String msg );

	public void b( String format, Object arg );

	public void b( String format, Object arg1, Object arg2 );

	public void b( String msg, Throwable t );

	public void b( String format, Object[] argArray );

	public void c( String msg );

	public void c( String format, Object arg );

	public void c( String format, Object arg1, Object arg2 );

	public void c( String msg, Object[] argArray );

	public void d( String msg );

	public void d( String format, Object arg1, Object arg2 );

	public void e( String msg );
	
}
