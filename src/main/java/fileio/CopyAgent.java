/*
 * Copies one file's bytes into another file, with both paths fixed when the agent is constructed.
 */
package fileio;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class CopyAgent {

    private String srcFile;
    private String snkFile;
    
    public CopyAgent (String srcFile, String snkFile) {
        this.srcFile = srcFile;
        this.snkFile = snkFile;
    }
    public void copyFile () throws IOException {
        FileInputStream fis = new FileInputStream(this.srcFile);
        FileOutputStream fos = new FileOutputStream(this.snkFile);
        byte[] buffer = new byte[256];

        int bytesRead;
        // read returns -1 at end of input, which ends the loop; only the first bytesRead bytes are
        // written, so a short final chunk copies exactly.
        while ((bytesRead = fis.read(buffer)) > 0) {
            fos.write(buffer, 0, bytesRead);
        }
        fis.close();
        fos.close();
    }
}
