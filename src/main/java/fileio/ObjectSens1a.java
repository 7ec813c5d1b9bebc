/*
 * Defines a nested byte-copying agent and prepares two of them. The first command-line argument
 * picks which agent runs, so each run makes exactly one copy.
 */
package fileio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ObjectSens1a {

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
			// Ends when read returns -1; each chunk is written at its actual length.
			while ((bytesRead = fis.read(buffer)) > 0) {
				fos.write(buffer, 0, bytesRead);
			}
			fis.close();
			fos.close();
		}
	}	
		
    public static void main(String[] args) throws IOException {
        CopyAgent agent1 = new CopyAgent("file1.txt", "file2.txt");
        CopyAgent agent2 = new CopyAgent("file3.txt", "file4.txt");
        CopyAgent agent;
     
        // The length check stops args[0] from throwing when no arguments are given; "hallo" copies
        // file1 to file2, and anything else copies file3 to file4.
        if (args.length > 0 && args[0].equals("hallo")) {
        	agent = agent1;
        } else {
        	agent = agent2;
        }
        
        agent.copyFile();
      
    }
}
