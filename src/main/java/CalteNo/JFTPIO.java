package CalteNo;

/**
 * Basis aller Ein-/Ausgabeklassen; gibt ihnen Zugriff auf die
 * Einstellungen des Clients.
 */
public class JFTPIO
{
	/** Die (gemeinsamen) Einstellungen, etwa CLI-Modus und Debug-Level. */
	protected JFTPSuper jftpSuper = new JFTPSuper();
}
