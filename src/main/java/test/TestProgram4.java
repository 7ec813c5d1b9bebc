package test;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestProgram4 {

	/**
	 * @param args the command line arguments
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {

		FileInputStream fis = new FileInputStream("foo.txt");
		FileOutputStream fos = new FileOutputStream("bar.txt");
		byte[] buf = new byte[1000];
		byte[] buf2 = new byte[1000];
		
		fis.read(buf); // foo -> buf
		// buf2 is never filled from the file, so the bytes read do not reach bar.txt.
		fos.write(buf2); // buf2 -> bar
	}

}
