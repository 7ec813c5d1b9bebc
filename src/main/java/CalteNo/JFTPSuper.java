package CalteNo;

/**
 * Die Einstellungen des FTP-Clients: Debug-Level und CLI-Modus. Die Werte
 * sind statisch, also teilen sich alle Helfer (jede Instanz) denselben Satz.
 */
public class JFTPSuper
{
	/** Debug-Level; 0 heisst keine Debug-Ausgaben. */
	private static int debugLevel = 0;
	
	/** Ob der Client im CLI-Modus laeuft, also Ausgaben auf den Bildschirm gehen. */
	private static boolean cli = true;
	
	public int getDebugLevel()
	{
		return debugLevel;
	}
	
	public void setDebugLevel(final int level)
	{
		debugLevel = level;
	}
	
	public boolean isCli()
	{
		return cli;
	}
	
	public void setCli(final boolean on)
	{
		cli = on;
	}
}
