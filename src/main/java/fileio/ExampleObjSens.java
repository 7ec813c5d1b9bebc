/*
 * Reads one byte into a1.x, then increments a1 and a2 through two static helpers that end in A's
 * own modify method. Only a2.x is written: its default 0 becomes 1.
 */
package fileio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExampleObjSens {

	static class A {
		int x;
		
		void modify() {
			this.x++;
		}

	}

	public static void main (String[] args) throws IOException {
		FileInputStream fis = new FileInputStream("in1.txt");
		FileOutputStream fos = new FileOutputStream("out1.txt");
		A a1 = new A();
		A a2 = new A();
		a1.x = fis.read();
		modify(a1);
		modify(a2);
		fos.write(a2.x);
	}
	
	private static void modify(A a) {
		modify0(a);
	}
	
	private static void modify0(A a) {
		a.modify();
	}

	
}
