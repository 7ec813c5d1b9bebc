/*
 * Walks every file system root depth-first, printing each path. For each non-directory it reads
 * the first byte through a URL connection, prints the input and output stream classes and that
 * byte, and copies the byte into a new temp file.
 */
package fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.util.Stack;

public class FileTest {

    public static void main (String[] args) throws MalformedURLException, IOException {
        // The explicit stack gives depth-first order without recursion, so deep directory trees do
        // not grow the call stack.
        Stack<File> toDo = new Stack<>();
        for (File f : File.listRoots()) {
            toDo.push(f);
        }
        while (!toDo.isEmpty()) {
            File f = toDo.pop();
            System.out.println(f);
            if (f.isDirectory()) {
                File[] subFiles = f.listFiles();
                // unreadable directories yield no listing
                if (subFiles != null) {
                    for(File fSub : subFiles) {
                        toDo.push(fSub);
                    }
                }
            } else {
                URLConnection conn = f.toURI().toURL().openConnection();
                InputStream is = conn.getInputStream();
                System.out.println(is.getClass());
                int x = is.read();
                is.close();
                System.out.println(x);
                
                // write to temp file
                File f2 = File.createTempFile("tmp","");
                OutputStream os = new FileOutputStream(f2);
                System.out.println(os.getClass());
                // read returns -1 for an empty file, so nothing is written and the temp file stays
                // empty.
                if (x != -1) {
                    os.write(x);
                }
                os.close();
            }
        }
    }

    
}
