/*
 * Builds a three-level fan-out: main makes two A, each A makes two B, each B makes two C, and each
 * C copies file1 to file2 and file3 to file4. That gives 2×2×2 = 8 calls to C.foo and 16 copies,
 * with each file pair copied eight times to the same result.
 */
package fileio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ObjectSens1b {
	
	
	static class CopyAgent {
		
		private String srcFile;
		private String snkFile;
		
		public CopyAgent (String srcFile, String snkFile) {
			this.srcFile = srcFile;
			this.snkFile = snkFile;
		}
		
		public void copyFile () throws IOException {
			FileInputStream fis = new FileInputStream(this.srcFile);
			FileOutputStream fos = new FileOutputStream(this.snkFile);
			byte[] buffer = new byte[256];

			int bytesRead;
			// Writes only the bytesRead bytes just read; the loop stops on -1 at end of file.
			while ((bytesRead = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
			}
			fis.close();
			fos.close();
		}
	}

	public static void main(String[] args) throws IOException {
		A a1 = new A();
		A a2 = new A();
		a1.foo();
		a2.foo();
	}

	static class A {
		void foo() throws IOException {	
			B b1 = new B();
			B b2 = new B();
			b1.foo();
			b2.foo();	
		}
	}
	
	
	static class B {
		void foo() throws IOException {
			C c1 = new C();
			C c2 = new C();		
			c1.foo();
			c2.foo();	
		}
	}
	
	static class C {
		void foo () throws IOException {
	        CopyAgent agent1 = new CopyAgent("file1.txt", "file2.txt");
	        CopyAgent agent2 = new CopyAgent("file3.txt", "file4.txt");
	        agent1.copyFile();
	        agent2.copyFile();
		}
	}

}
