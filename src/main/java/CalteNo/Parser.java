package CalteNo;

/**
 * Base for line parsers. Subclasses handle one line per parse call.
 */
public abstract class Parser
extends JFTPSuper
{
	public Parser()
	{
		// Klasse ist gerade bei dem Parsen eines Befehls beschaeftigt
		boolean busy = false;
	}
	
	abstract void parse(String line);
}
