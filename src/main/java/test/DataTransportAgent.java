package test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DataTransportAgent {

	private InputStream in;
	private OutputStream out;

	DataTransportAgent(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	void moveData() throws IOException {
		// Copies a single byte. At end of stream read returns -1, and nothing is written.
		int b = in.read();
		if (b != -1) {
			out.write(b);
		}
	}

}
