package CalteNo;

/**
 * Behandelt alle Bildschirmausgaben des FTP-Clients. Da diese nur
 * ausgegeben werden sollen wenn das Programm im CLI-Modus läuft,
 * wird in jeder Methode zunächst geprüft ob dies zutrifft und falls
 * nicht abgebrochen um keine unnötigen Zeilen an Text auszugeben.
 */
public class StdOut
extends StdIO
{
	/*
	 * Object-Version
	 */
	
	public void print(final Object object)
	{
		// Every method here prints only when isCli() is true. Otherwise the value is dropped
		// without a trace.
		if (jftpSuper.isCli())
			System.out.print(object);
	}
	
	/*
	 * Primitive Typisierung
	 */
	
	public void print(final double d)
	{
		if (jftpSuper.isCli())
			System.out.print(d);
	}
	
	public void print(final float f)
	{
		if (jftpSuper.isCli())
			System.out.print(f);
	}
	
	public void print(final long l)
	{
		if (jftpSuper.isCli())
			System.out.print(l);
	}
	
	public void print(final int i)
	{
		if (jftpSuper.isCli())
			System.out.print(i);
	}
	
	public void print(final short s)
	{
		if (jftpSuper.isCli())
			System.out.print(s);
	}
	
	public void print(final byte b)
	{
		if (jftpSuper.isCli())
			System.out.print(b);
	}
	
	public void print(final char c)
	{
		if (jftpSuper.isCli())
			System.out.print(c);
	}
	
	public void print(final boolean b)
	{
		if (jftpSuper.isCli())
			System.out.print(b);
	}
	
	public void println(final Object o)
	{
		if (jftpSuper.isCli())
		{
			// This avoids a doubled line break when the text already ends with "\n". o must not be
			// null, because toString is called on it.
			if (o.toString().endsWith("\n"))
				System.out.print(o);
			else
				System.out.println(o);
		}
	}
	
	public void println(final double d)
	{
		if (jftpSuper.isCli())
			System.out.println(d);
	}
	
	public void println(final float f)
	{
		if (jftpSuper.isCli())
			System.out.println(f);
	}
	
	public void println(final long l)
	{
		if (jftpSuper.isCli())
			System.out.println(l);
	}
	
	public void println(final int i)
	{
		if (jftpSuper.isCli())
			System.out.println(i);
	}
	
	public void println(final short s)
	{
		if (jftpSuper.isCli())
			System.out.println(s);
	}
	
	public void println(final byte b)
	{
		if (jftpSuper.isCli())
			System.out.println(b);
	}
	
	public void println(final char c)
	{
		if (jftpSuper.isCli())
			System.out.println(c);
	}
	
	public void println(final boolean b)
	{
		if (jftpSuper.isCli())
			System.out.println(b);
	}
}
