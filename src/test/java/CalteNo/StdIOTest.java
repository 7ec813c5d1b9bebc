/*
 * Checks StdOut, StdErr, StdIn and Progressbar against in-memory streams. Before each test,
 * System.out and System.err are swapped for buffers; afterwards they, System.in and the CLI flag
 * are restored. The CLI flag is static in JFTPSuper, so a value left set would carry into other
 * tests.
 */
package CalteNo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StdIOTest
{
	private final JFTPSuper settings = new JFTPSuper();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream oldOut, oldErr;
	private InputStream oldIn;
	private boolean oldCli;
	
	@Before
	public void capture()
	{
		oldOut = System.out;
		oldErr = System.err;
		oldIn = System.in;
		oldCli = settings.isCli();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}
	
	@After
	public void restore()
	{
		settings.setCli(oldCli);
		System.setOut(oldOut);
		System.setErr(oldErr);
		System.setIn(oldIn);
	}
	
	@Test
	public void stdOutOnlyInCliModeAndStdErrPrefixesStar()
	{
		StdOut stdout = new StdOut();
		settings.setCli(false);
		stdout.print("a");
		stdout.println("b");
		stdout.println(1);
		// With CLI mode off, none of the overloads writes anything to stdout.
		assertEquals("", out.toString());
		
		settings.setCli(true);
		stdout.print("a");
		stdout.println(1);
		// print adds no separator and println adds the platform's, so "a" then 1 gives "a1" and a
		// single separator.
		assertEquals("a1" + System.lineSeparator(), out.toString());
		
		new StdErr().println("oops");
		// StdErr prints with a leading star.
		assertEquals("*oops" + System.lineSeparator(), err.toString());
	}
	
	@Test
	public void stdInReadsIntAndPassword() throws Exception
	{
		System.setIn(new ByteArrayInputStream("42\nsecret\n".getBytes()));
		StdIn stdin = new StdIn();
		assertEquals(42, stdin.readInt());
		assertEquals("secret", stdin.readPasswd());
		// Stdout must hold exactly this escape pair and no prompt.
		assertEquals("\u001b[8m\u001b[28m", out.toString());
	}
	
	@Test(timeout = 10000)
	public void progressbarShowsBarAndPercent()
	{
		Progressbar bar = new Progressbar(2048);
		// The constructor may already print, so the buffer is cleared before the update under
		// test.
		out.reset();
		bar.set(1024);
		String line = out.toString();
		// 1024 of 2048 is 50%, so 10 of the 20 cells are filled, and the line ends in a carriage
		// return so the next update can overwrite it.
		assertTrue(line.contains("[==========          ]"));
		assertTrue(line.contains("50% complete (1 kb)"));
		assertTrue(line.endsWith("\r"));
		
		out.reset();
		bar.set(2048);
		// When the total is reached, the line shows the byte count and ends with a newline instead
		// of a carriage return.
		assertTrue(out.toString().endsWith("100% complete (2048 bytes transfered)\n"));
		
		out.reset();
		new Progressbar(0);
		// A total of 0 is complete at once, so the constructor alone prints a full bar.
		assertTrue(out.toString().startsWith("Progress: [====================]: 100% complete"));
	}
}
