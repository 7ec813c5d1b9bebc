package fileio;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void editReplacesLinesAndWrongArgsAreReported() throws Exception {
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
