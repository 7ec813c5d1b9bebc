/*
 * Copies text files line by line through a nested agent that AgentAgent builds and replaces
 * through create. main copies file1 to file2 twice through aa1 and file3 to file4 once through
 * aa2, and each reset gives aa1 a new agent with the same paths.
 */
package fileio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ObjectSens3 {
	static class CopyAgent {
        
        private String srcFile;
        private String snkFile;
        public CopyAgent (String srcFile, String snkFile) {
            this.srcFile = srcFile;
            this.snkFile = snkFile;
        }
        public void copyFile () throws IOException {
            // Both ends use the platform default charset, so text is decoded and encoded again
            // with the same encoding.
            BufferedReader bIn = new BufferedReader(new InputStreamReader(new FileInputStream(srcFile)));
            BufferedWriter bOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(snkFile)));
            String nextLine = bIn.readLine();
            while (nextLine != null) {
                bOut.write(nextLine);
                // readLine drops line terminators, so each line is rewritten with the platform
                // separator; CRLF input can become LF, and a last line with no terminator gains
                // one.
                bOut.newLine();
                nextLine = bIn.readLine();
            }
            bIn.close();
            bOut.close();
        }
    }
    
    
    static class AgentAgent {
        
        CopyAgent delegate;
        
        public AgentAgent (String srcFile, String snkFile) {        
            this.delegate = create (srcFile, snkFile);
        }
        

        public void copyFile () throws IOException {
            delegate.copyFile();
        }

        public void reset (String srcFile, String snkFile) {
            // Drops the old delegate; only the new one serves later copyFile calls.
            this.delegate = create (srcFile, snkFile);
        }
        
        public CopyAgent create (String srcFile, String snkFile) {
            return new CopyAgent (srcFile, snkFile);
        }
        
    }
    
    public static void main(String[] args) throws IOException {
        AgentAgent aa1 = new AgentAgent("file1.txt", "file2.txt");
        AgentAgent aa2 = new AgentAgent("file3.txt", "file4.txt");
        aa1.copyFile();
        aa1.reset("file1.txt", "file2.txt");
        aa1.copyFile();
        aa1.reset("file1.txt", "file2.txt");
        aa2.copyFile();
    }
}
