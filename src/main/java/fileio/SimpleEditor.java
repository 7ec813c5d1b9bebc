/*
 * Loads the file named on the command line, overwrites its lines from standard input, then saves
 * it; --edit and --edit-cfg run the same steps, each on its own session object.
 */
package fileio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SimpleEditor {

    /**
     * The loaded file needs at least one line, because the first edit targets index 0.
     */
    private static void editLoop (EditorSession session) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        int i = 0;
        String nextLine = reader.readLine();
        // Input stops at end of stream or at an empty line, so an empty line can never be written
        // into the file.
        while (nextLine != null && !nextLine.isEmpty()) {
            session.edit(i, nextLine);
            i = (i + 1) % session.getNumberOfLines();
            nextLine = reader.readLine();
        }
    }
    
    public static void main(String[] args) throws IOException {
        if (args.length == 2) {
            if (args[0].equals("--edit")) {
                String filename = args[1];
                EditorSession normalSession = new EditorSession(filename);
                normalSession.load();
                editLoop(normalSession);
                normalSession.save();
            } else if (args[0].equals("--edit-cfg")) {
                String filename = args[1];
                EditorSession cfgSession = new EditorSession(filename);
                cfgSession.load();
                editLoop(cfgSession);
                cfgSession.save();
            } else {
                System.out.println("Unknown option: " + args[0]);
            }
        } else {
            System.out.println("Provide 2 arguments!");
        }
    }
}
