/*
 * Builds a SourceImpl from a fixed string and a SinkImpl, then moveData passes the source's
 * getData result straight into the sink's setData.
 */
package myTest;

public class InterfaceTestCode {
	
	public void interfaceTest() {
		SourceIntf source = new SourceImpl("mysecret");
		SinkIntf sink = new SinkImpl();
		moveData(source, sink);
	}
	
	private void moveData(final SourceIntf source, final SinkIntf sink) {
		sink.setData(source.getData());
	}

}
