/*
 * Abstract base whose subclasses implement parse to handle one text line.
 */
package CalteNo;

public abstract class Parser
extends JFTPSuper
{
	public Parser()
	{
	}
	
	abstract void parse(String line);
}
