/*
 * Runs two CopyAgents in turn: file1.txt into file2.txt, then file3.txt into file4.txt.
 */
package fileio;

import java.io.IOException;

public class ObjectSens1 {

    public static void main(String[] args) throws IOException {
        CopyAgent agent1 = new CopyAgent("file1.txt", "file2.txt");
        CopyAgent agent2 = new CopyAgent("file3.txt", "file4.txt");
        agent1.copyFile();
        agent2.copyFile();
    }
}
