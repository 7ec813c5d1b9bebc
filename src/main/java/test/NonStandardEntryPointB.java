/*
 * The constructor opens one input file and one output file. Each foo call then reads up to ten
 * bytes into a field buffer and writes the single byte 42, so the output byte never depends on
 * what was read.
 */
package test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NonStandardEntryPointB {
	private FileInputStream  fis;
	private FileOutputStream fos;
	
	private byte[] mayBeNull = new byte[10];

	public NonStandardEntryPointB(String inFile, String outFile) throws FileNotFoundException {
		fis = new FileInputStream(inFile);
		fos = new FileOutputStream(outFile);
	}

	public void foo() throws IOException {
		fis.read(mayBeNull);
		fos.write(42);
	}
}
