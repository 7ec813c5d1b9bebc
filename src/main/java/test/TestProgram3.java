/*
 * Copies 1000 zero bytes from an in-memory input stream into a buffer and then into an in-memory
 * output stream, with no files involved.
 */
package test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TestProgram3 {
    public static void main(String[] args) throws IOException {
        byte[] src = new byte[1000];

        ByteArrayInputStream bis = new ByteArrayInputStream(src);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);

        byte[] buf = new byte[1000];

        bis.read(buf);
        bos.write(buf);
    }
}
