package CalteNo;

/**
 * Übernimmt die Funktionen für sowohl eine GetterClass (siehe
 * {@link CalteNo.JFTPLib.Downloader}) als auch die
 * PutterClass (siehe {@link CalteNo.JFTPLib.Uploader})
 * und ist eine Art Intermediate welches die grundlegenden
 * Methoden bereitstellt.
 */
public interface Transferable
extends JFTPSuperInterface
{
	/**
	 * Both transfer directions are declared together, so every implementer must provide downloads,
	 * uploads and all the read methods.
	 */
	public boolean getFiles(final String[] remoteFiles,
							final String[] localFiles);
	
	public boolean getFile(final String remoteFile,
						   final String localFile);
	
	public boolean putFile(final String filePath);
	
	public void send(final String data);
	
	public String readCtrl();
	
	public String readCtrlBlock();
	
	public String readData();
	
	public String readDataBlock();
	
	public String readDataLine();
}
