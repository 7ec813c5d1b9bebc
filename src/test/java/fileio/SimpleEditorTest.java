/*
 * Runs the sample programs as a user would and checks the files they write, then drives
 * SimpleEditor in-process with swapped standard streams. The copy programs run in a child JVM from
 * the running JDK, with the compiled classes on the class path and a temporary folder as working
 * directory, so their relative file names resolve there.
 */
package fileio;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs a sample program's main in dir, as a user does, with input on standard input. */
    private static void run(Path dir, String main, String input) throws Exception {
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                Paths.get("target/classes").toAbsolutePath().toString(), main).directory(dir.toFile()).start();
        // Closing standard input lets a child that reads to the end of its input finish; a nonzero
        // exit code fails the test.
        p.getOutputStream().write(input.getBytes());
        p.getOutputStream().close();
        assertEquals(0, p.waitFor());
    }

    @Test
    public void copyProgramsWriteExactlyWhatTheyRead() throws Exception {
        Path dir = tmp.getRoot().toPath();
        Files.write(dir.resolve("foo.txt"), "abc".getBytes());
        run(dir, "test.TestProgram", "x");
        assertEquals("abc", new String(Files.readAllBytes(dir.resolve("bar.txt"))));

        // Files.write with a list ends each line with the line separator and readAllLines drops it
        // again, so the comparison is line by line.
        Files.write(dir.resolve("file1.txt"), Arrays.asList("a", "b"));
        Files.write(dir.resolve("file3.txt"), Arrays.asList("c", "d"));
        run(dir, "fileio.ObjectSens3", "");
        assertEquals(Arrays.asList("a", "b"), Files.readAllLines(dir.resolve("file2.txt")));
        assertEquals(Arrays.asList("c", "d"), Files.readAllLines(dir.resolve("file4.txt")));
    }

    @Test
    public void editReplacesLinesAndWrongArgsAreReported() throws Exception {
        // The real streams are saved and restored in finally, so later tests do not read from or
        // print to these buffers.
        InputStream oldIn = System.in;
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Path file = tmp.newFile().toPath();
            Files.write(file, Arrays.asList("a", "b"));
            System.setIn(new ByteArrayInputStream("X\nY\n".getBytes()));
            SimpleEditor.main(new String[] {"--edit", file.toString()});
            assertEquals(Arrays.asList("X", "Y"), Files.readAllLines(file));

            System.setOut(new PrintStream(out, true));
            SimpleEditor.main(new String[] {"x"});
            assertEquals("Provide 2 arguments!", out.toString().trim());
        } finally {
            System.setIn(oldIn);
            System.setOut(oldOut);
        }
    }
}
