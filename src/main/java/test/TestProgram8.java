/*
 * Opens connections to two fixed web URLs, reads one byte from the first and writes the byte 42 to
 * the second, so nothing read reaches the output.
 */
package test;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class TestProgram8 {

	/**
	 * @param args
	 * @throws IOException 
	 * @throws MalformedURLException 
	 */
	public static void main(String[] args) throws MalformedURLException, IOException {
		
		URLConnection c1 = new URL("http://www.google.de").openConnection();
		URLConnection c2 = new URL("http://www.nsa.gov").openConnection();
		
		// Output has to be enabled before connect; getOutputStream on a connection without it
		// fails.
		c2.setDoOutput(true);
		
		c1.connect();
		c2.connect();
		
		c1.getInputStream().read();
		
		c2.getOutputStream().write(42);
		
	}

}
