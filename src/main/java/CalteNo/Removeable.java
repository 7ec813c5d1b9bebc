/*
 * Declares removal of a remote and a local directory, each returning boolean.
 */
package CalteNo;

public interface Removeable
extends JFTPSuperInterface
{
	public boolean removeRemoteDir(final String folder);
	
	public boolean removeLocalDir(final String folder);
}
