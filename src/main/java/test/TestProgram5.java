/*
 * Opens several input and output streams on a few files but moves data in only two pairs: one byte
 * from file1.txt to file3.txt and one from file2.txt to file4.txt.
 */
package test;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestProgram5 {

	/**
	 * @param args the command line arguments
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {

		FileInputStream fis1 = new FileInputStream("file1.txt");
		FileInputStream fis2 = new FileInputStream("file2.txt");
		
		FileInputStream fis3 = new FileInputStream("file2.txt");
		FileInputStream fis4 = new FileInputStream("file2.txt");

		
		FileInputStream fis5 = new FileInputStream("file2.txt");
		
		
		FileOutputStream fos1 = new FileOutputStream("file3.txt");
		FileOutputStream fos2 = new FileOutputStream("file4.txt");

		
		FileOutputStream fos3 = new FileOutputStream("file3.txt");
		FileOutputStream fos4 = new FileOutputStream("file4.txt");

		
		fos1.write(fis1.read());
		fos2.write(fis2.read());
		
		// This byte is read and discarded, and fos4 writes a fresh zeroed three-byte array, so
		// neither step carries input to output.
		fis5.read();
		
		byte[] b = new byte[3];
		fos4.write(b);

	}

}
