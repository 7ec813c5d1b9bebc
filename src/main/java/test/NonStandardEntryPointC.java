/*
 * The constructor opens two files, and foo reads into bufferA and writes bufferB. With the
 * no-argument constructor the buffers are separate arrays, so foo always writes ten zero bytes.
 * With the two-argument constructor bufferB aliases bufferA, so foo writes the same array it just
 * read into.
 */
package test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NonStandardEntryPointC {
	private FileInputStream fis;
	private FileOutputStream fos;
	private byte[] bufferA;
	private byte[] bufferB;

	public NonStandardEntryPointC() throws FileNotFoundException {
		fis = new FileInputStream("file1.txt");
		fos = new FileOutputStream("file2.txt");
		
		bufferA = new byte[10];
		bufferB = new byte[10];
	}
	
	public NonStandardEntryPointC(String inFile, String outFile) throws FileNotFoundException {
		fis = new FileInputStream(inFile);
		fos = new FileOutputStream(outFile);
		
		bufferA = new byte[10];
		bufferB = bufferA;
	}

	public void foo() throws IOException {
		fis.read(bufferA);
		fos.write(bufferB);
	}

}
