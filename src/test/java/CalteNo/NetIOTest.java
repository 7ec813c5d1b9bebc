/*
 * Checks over a loopback socket pair that NetWriter logs according to the debug level and that the
 * text the peer reads through NetReader ends each written string with exactly one newline. The
 * debug level in JFTPSuper is static, so the test restores it, and System.out and System.err, in
 * finally.
 */
package CalteNo;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class NetIOTest
{
	@Test
	public void writeAddsMissingNewlineAndLogsByDebugLevel() throws Exception
	{
		JFTPSuper settings = new JFTPSuper();
		int level = settings.getDebugLevel();
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InetAddress lo = InetAddress.getLoopbackAddress();
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// client.
		try (ServerSocket server = new ServerSocket(0, 1, lo);
			 Socket client = new Socket(lo, server.getLocalPort());
			 Socket peer = server.accept())
		{
			System.setOut(new PrintStream(buf, true));
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			NetWriter writer = new NetWriter(client);
			
			settings.setDebugLevel(2);
			writer.write("abc");
			String log = buf.toString();
			assertTrue(log.contains("starting new write-loop"));
			assertTrue(log.contains("writing char: a"));
			assertTrue(log.contains("ending write-loop"));
			
			buf.reset();
			settings.setDebugLevel(1);
			writer.write("def\n");
			log = buf.toString();
			assertTrue(log.contains("starting new write-loop"));
			assertTrue(log.contains("ending write-loop"));
			assertFalse(log.contains("writing char"));
			
			// Shutting down the client's output gives the peer end-of-stream, so the read loop
			// ends at -1 instead of blocking.
			client.shutdownOutput();
			BufferedReader in = new BufferedReader(new NetReader(peer).getStream());
			StringBuilder got = new StringBuilder();
			for (int c; (c = in.read()) != -1;)
				got.append((char) c);
			// "abc" gained a newline, while "def\n" kept its own and got no second one.
			assertEquals("abc\ndef\n", got.toString());
		}
		finally
		{
			settings.setDebugLevel(level);
			System.setOut(out);
			System.setErr(err);
		}
	}
}
