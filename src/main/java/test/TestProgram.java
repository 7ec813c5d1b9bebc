package test;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestProgram {

	/**
	 * @param args the command line arguments
	 * @throws IOException 
	 */
	public static void main(String[] args) throws IOException {

		FileInputStream fis = new FileInputStream("foo.txt");
		FileOutputStream fos = new FileOutputStream("bar.txt");
		byte[] buf = new byte[1000];
		
		// z comes from standard input and is printed, while buf carries data from foo.txt to
		// bar.txt.
		int z = System.in.read();
		
		int n = fis.read(buf); // foo -> buf
		fos.write(buf, 0, Math.max(n, 0)); // buf -> bar
		
		System.out.println(z);
	}

}
