package myTest;

/**
 * A source that hands out a fixed string given at construction.
 */
public class SourceImpl implements SourceIntf {
	private final String data;
	
	public SourceImpl(final String data) {
		this.data = data;
	}
	
	/**
	 * Returns the string given to the constructor.
	 */
	@Override
	public String getData() {
		return data;
	}
}
