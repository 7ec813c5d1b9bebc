/*
 * Keeps a text file's lines in memory: load fills the list, callers read or replace lines by
 * zero-based index, and save writes every line back over the same file.
 */
package fileio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class EditorSession {

    private String filename;
    private List<String> lines;
    
    public EditorSession (String filename) {
        this.filename = filename;
        this.lines = new ArrayList<>();
    }
    
    /**
     * Appends without clearing the list, so calling load twice holds each line twice; bytes are
     * decoded with the platform default charset.
     */
    public void load () throws IOException {
        FileInputStream fis = new FileInputStream(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String nextLine = reader.readLine();
        while (nextLine != null) {
            this.lines.add(nextLine);
            nextLine = reader.readLine();
        }
        reader.close();
    }
    
    public int getNumberOfLines() {
        return lines.size();
    }
    
    public String getLine(int linenum) {
        return lines.get(linenum);
    }
    
    /**
     * Only replaces an existing line; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void edit (int linenum, String newLine) {
        lines.set(linenum, newLine);
    }
    
    public void save() throws IOException  {
        FileOutputStream fos = new FileOutputStream(filename);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
        for (String line : lines) {
            writer.write(line);
            // readLine dropped the terminators, so every line, the last included, ends with the
            // platform separator.
            writer.newLine();
        }
        writer.close();
    }
    
}
