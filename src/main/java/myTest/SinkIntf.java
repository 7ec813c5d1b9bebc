/*
 * Declares one method through which a caller hands a string to a receiver.
 */
package myTest;

public interface SinkIntf {
	void setData(String data);
}
