/*
 * Writes error output to System.err, where each print and println overload for Object or a
 * primitive joins the asterisk and the value into one string. No overload checks for CLI mode
 * first, so errors show in every mode.
 */
package CalteNo;

/**
 * Behandelt alle Fehlerausgaben des FTP-Clients. Jeder Ausgabe
 * wird dabei ein '*' vorangestellt.
 */
public class StdErr
extends StdIO
{
	/*
	 * Object-Version
	 */
	
	public void print(final Object object)
	{
		// A null object prints as *null, because string concatenation turns null into the text
		// null.
		System.err.print("*" + object);
	}
	
	/*
	 * Primitive Typisierung
	 */
	
	public void print(final double d)
	{
		System.err.print("*" + d);
	}
	
	public void print(final float f)
	{
		System.err.print("*" + f);
	}
	
	public void print(final long l)
	{
		System.err.print("*" + l);
	}
	
	public void print(final int i)
	{
		System.err.print("*" + i);
	}
	
	public void print(final short s)
	{
		System.err.print("*" + s);
	}
	
	public void print(final char c)
	{
		// The char joins as text, so 'x' prints *x, not its numeric code.
		System.err.print("*" + c);
	}
	
	public void print(final byte b)
	{
		// A byte prints in decimal: (byte) -1 gives *-1.
		System.err.print("*" + b);
	}
	
	public void print(final boolean b)
	{
		System.err.print("*" + b);
	}
	
	public void println(final Object object)
	{
		System.err.println("*" + object);
	}
	
	public void println(final double d)
	{
		System.err.println("*" + d);
	}
	
	public void println(final float f)
	{
		System.err.println("*" + f);
	}
	
	public void println(final long l)
	{
		System.err.println("*" + l);
	}
	
	public void println(final int i)
	{
		System.err.println("*" + i);
	}
	
	public void println(final short s)
	{
		System.err.println("*" + s);
	}
	
	public void println(final char c)
	{
		System.err.println("*" + c);
	}
	
	public void println(final byte b)
	{
		System.err.println("*" + b);
	}
	
	public void println(final boolean b)
	{
		System.err.println("*" + b);
	}
}
