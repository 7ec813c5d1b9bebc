/*
 * Keeps the last string passed to setData in a private field.
 */
package myTest;

public class SinkImpl implements SinkIntf {
	private String s;
	
	@Override
	public void setData(final String data) {
		this.s = data;
	}
}
