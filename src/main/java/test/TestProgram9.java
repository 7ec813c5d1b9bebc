/*
 * Copies single bytes from an input file to an output file through moveData; both calls use fis1
 * and fos1, so in2.txt and out2.txt are opened but never read or written.
 */
package test;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestProgram9 {
	
	/**
	 * At end of stream read returns -1, and write keeps its low eight bits, so the byte 255 is
	 * written.
	 */
	private static void moveData(final FileInputStream fis, final FileOutputStream fos) throws IOException {
		fos.write(fis.read());
	}
	
	public static void main(String[] args) throws IOException {
		
		FileInputStream fis1 = new FileInputStream("in1.txt");
		FileInputStream fis2 = new FileInputStream("in2.txt");
		
		FileOutputStream fos1 = new FileOutputStream("out1.txt");
		FileOutputStream fos2 = new FileOutputStream("out2.txt");
		
		moveData(fis1, fos1);
		moveData(fis1,  fos1);
		
	}

}
