package CalteNo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;

/**
 * Die Backend-Klasse des {@link CalteNo.NetR}, implementiert die beiden
 * Methoden {@link #getStream()} und {@link #getInputStream()} und liefert
 * gelegentlich Fehlermeldungen. Es werden keinerlei Lese-Operationen oder
 * sonstige Benutzer-Kommunikationen durchgeführt.
 */
public class NetReader
extends NetIO
{
	private InputStream inStream;
	private StdOut stdout = new StdOut();
	private StdErr stderr = new StdErr();
	
	/**
	 * Generiert einen InputStream anhand des übergebenen Sockets, um so
	 * Daten empfangen zu können.
	 */
	public NetReader(Socket socket)
	{
		try
		{
			// If the socket cannot supply a stream, the error is printed and inStream stays null.
			inStream = socket.getInputStream();
		}
		catch (Exception e)
		{
			stderr.println("Unable to get InputStream from Socket.");
		}
	}
	
	/**
	 * Liefert einen InputStreamReader auf den InputStream zurück.
	 */
	public InputStreamReader getStream()
	{
		// Each call wraps the same stream in a new reader that uses the platform default charset.
		return new InputStreamReader(inStream);
	}
	
	/**
	 * Liefert den InputStream zurück.
	 */
	public InputStream getInputStream()
	{
		return inStream;
	}
}
