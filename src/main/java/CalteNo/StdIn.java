package CalteNo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Behandelt alle Eingabeoperationen welche interaktiv mit dem
 * Anwender stattfinden und liefert diverse CastingMethoden
 * vom, zum Beispiels, {@link java.lang.String} zum
 * <tt>int</tt>. Dies wird mittels
 * {@link java.lang.Integer#valueOf(java.lang.String)} bewerkstelligt.
 */
public class StdIn
extends StdIO
{
	private BufferedReader br;
	
	/**
	 * Instanziert den {@link #br} welcher zum einlesen der Eingaben
	 * benötigt wird.
	 */
	public StdIn()
	{
		// Initialisieren des BufferedReaders
		br = new BufferedReader(new InputStreamReader(System.in));
	}
	
	/**
	 * Mittels einem {@link BufferedReader} und der Methode
	 * {@link BufferedReader#readLine()} des Objekts {@link #br}
	 * wird jeweils eine Zeile, oder auch ein Datenstring aus dem Eingabebuffer
	 * an den Scope übergeben.
	 *
	 * @return Inhalt der Zeile
	 *
	 * @throws IOException
	 *         Bricht die Programmausführung ab, wenn ein Fehler
	 *         innerhalb des BufferedReaders auftritt.
	 */
	protected String readLine() throws IOException
	{
		// Returns null at end of input.
		return br.readLine();
	}
	
	/**
	 * Liest einen einzelnen Character aus dem aktuellen Eingabepuffer
	 * und übergibt diesen an den aktuellen Scope. Wird bei einem richtigen
	 * Ein/Ausgabe-Interface-Programm nicht wirklich benötigt.
	 *
	 * @return Der eingelesene Character.
	 *
	 * @throws IOException
	 *         Wenn ein Fehler mit dem BufferedReader auftritt...
	 */
	protected char readChar() throws IOException
	{
		return (char) br.read();
	}
	
	/**
	 * Liest den übergebenen int-Wert ein.
	 *
	 * @return Den int-Wert
	 *
	 * @throws IOException
	 *         Falls beim lesen ein Fehler auftritt.
	 */
	protected int readInt() throws IOException
	{
		// Non-numeric input, or null at end of input, throws NumberFormatException, which is not
		// an IOException.
		return Integer.valueOf(br.readLine());
	}
	
	/**
	 * Liest eine IP-Adressse ein.
	 * 
	 * @return Ein Objekt der Klasse <tt>InetAddress</tt> welche
	 * der eingelesenen Adresse entspricht.
	 */
	protected InetAddress readInetAddress()
	throws IOException, UnknownHostException
	{
		// The line may also be a host name, which getByName resolves through the name service.
		return InetAddress.getByName(br.readLine());
	}
	
	/**
	 * Liest einen String ein und maskiert diesen dabei.
	 * Spezielle Methode um einen Userinput als Passwort zu
	 * tarnen udn auch wirklich nicht zu sehen.<br>
	 * Verwendet werden ANSI-Steuercodes.
	 */
	protected String readPasswd() throws IOException
	{
		String rc = "";
		StringBuffer b = new StringBuffer();
		b.append((char)0x1B);     // ESC
		b.append((char)0x5B);     // '['
		// append(int) writes the digits, giving the sequence ESC [ 8 m.
		b.append(8);              // verborgen
		b.append('m');            // Steuercode beenden
		System.out.print(b.toString());
		
		// If this throws, the reset sequence below is never printed.
		rc = br.readLine();
		
		// Falls String fertig eingelesen, wieder sichtbar schalten
		b = new StringBuffer();
		b.append((char)0x1B);     // ESC
		b.append((char)0x5B);     // '['
		// append(int) writes the digits, giving the sequence ESC [ 28 m.
		b.append(28);             // sichtbar
		b.append('m');            // Steuercode beenden
		System.out.print(b.toString());
		
		return rc;
	}
}
