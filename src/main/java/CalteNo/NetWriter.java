package CalteNo;

import java.io.OutputStream;
import java.net.Socket;

/**
 * Behandelt das zum senden der Informationen benötigte OutputStream
 * und dient somit als Backend für den {@link CalteNo.NetW}.
 */
public class NetWriter
extends NetIO
{
	private OutputStream outStream;
	private StdOut stdout = new StdOut();
	private StdErr stderr = new StdErr();
	
	/**
	 * Bekommt als Parameter ein Objekt der Klasse <tt>Socket</tt> welche mittels
	 * der Methode <tt>Socket#getOutputStream()</tt> einen OutputStream schaft,
	 * um so Daten auf den Socket aus zuschreiben.
	 */
	public NetWriter(Socket socket)
	{
		try
		{
			// If the socket cannot supply a stream, the error is printed and outStream stays null, so
			// a later write fails inside its own try block and is logged.
			outStream = socket.getOutputStream();
		}
		catch (Exception e)
		{
			stderr.println("Unable to get OutputStream from Socket.");
		}
	}
	
	/**
	 * Liefert ein Objekt der Klasse <tt>OutputStream</tt> zurück.
	 */
	public OutputStream getOutputStream()
	{
		return outStream;
	}
	
	/**
	 * Sendet die als <tt>String</tt> übergebenen Daten via {@link #outStream}
	 * auf den Socket.
	 */
	public void write(final String string)
	{
		int i;
		
		try
		{
			if (jftpSuper.getDebugLevel() >= 1)
				stdout.println("starting new write-loop");
			
			for (i = 0; i < string.length(); i++)
			{
				// Each char goes out in the platform's default charset, which NetReader reads.
				outStream.write(String.valueOf(string.charAt(i)).getBytes());
				if (jftpSuper.getDebugLevel() >= 2)
					stdout.println("writing char: " + string.charAt(i));
			}
			
			// A newline is added only when the text lacks one. An empty string writes nothing,
			// then charAt(-1) throws, and the catch logs it without flushing.
			if (string.charAt(string.length() - 1) != '\n')
			{
				outStream.write('\n');
			}
			else
			{
				if (jftpSuper.getDebugLevel() >= 2)
					stderr.println("DON`T SEND NEWLINES!");
			}
			outStream.flush();
			
			if (jftpSuper.getDebugLevel() >= 1)
				stdout.println("ending write-loop");
		}
		catch (Exception e)
		{
			stderr.println("Exception in Outp(" + e.toString() + ")");
		}
	}
}
