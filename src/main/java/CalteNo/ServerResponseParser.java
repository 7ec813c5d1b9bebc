package CalteNo;

/**
 * parse receives one line per call, and its body ignores that line.
 */
public class ServerResponseParser
extends Parser
{
	// Parse-Method
	@Override
	public void parse(String line)
	{
	}// end Method: parse
}// end Class: ServerResponseParser
