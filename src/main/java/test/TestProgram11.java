/*
 * Reads foo.txt into a buffer, copies it into an array one byte longer via dosth, and may
 * overwrite index 55 with byte 25 of the original, then writes the copy to bar.txt.
 */
package test;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestProgram11 {
    public static void main(String[] args) throws IOException {
        byte[] buf = new byte[1000];
        byte[] buf2 = new byte[buf.length];

        read(buf);

        // The array first allocated for buf2 is replaced by dosth's result, so 1001 bytes get
        // written.
        buf2 = dosth(buf);
        if (buf2[55] > 4) buf2[55] = buf[25];

        write(buf2);
    }

    public static void read(byte[] b) throws IOException {
        FileInputStream fis = new FileInputStream("foo.txt");
        fis.read(b); // foo -> buf
    }

    public static void write(byte[] b) throws IOException {
        FileOutputStream fos = new FileOutputStream("bar.txt");
        fos.write(b); // buf -> bar
    }

    public static byte[] dosth(byte[] b) {
        byte[] b1 = new byte[b.length + 1];
        System.arraycopy(b, 0, b1, 0, b.length);
        return b1;
    }
}
