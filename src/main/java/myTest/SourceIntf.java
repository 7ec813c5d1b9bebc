/*
 * Declares one method that supplies a string, called by InterfaceTestCode.moveData.
 */
package myTest;

public interface SourceIntf {
	String getData();
}
