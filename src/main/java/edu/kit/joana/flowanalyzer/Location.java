/*
 * Identifies an instruction by its method signature and bytecode index; equality and hashing use
 * both fields, while ordering compares the bytecode-form signature strings first, the same text
 * toString puts before the index.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

import java.util.Objects;

/**
 * An instruction, by its method and bytecode index. Ordered by the method's bytecode signature,
 * then by index.
 */
public class Location implements Comparable<Location> {

	private final JavaMethodSignature method;
	private final int bcIndex;

	public Location(JavaMethodSignature method, int bcIndex) {
		this.method = method;
		this.bcIndex = bcIndex;
	}

	@Override
	public int compareTo(Location other) {
		// For example, two locations in one method at indices 12 and 7 give crit0 0, so
		// Integer.compare puts index 7 first.
		final int crit0 = method.toBCString().compareTo(other.method.toBCString());
		return crit0 != 0 ? crit0 : Integer.compare(bcIndex, other.bcIndex);
	}

	@Override
	public int hashCode() {
		return Objects.hash(method, bcIndex);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) {
			return false;
		}
		final Location other = (Location) obj;
		return method.equals(other.method) && bcIndex == other.bcIndex;
	}

	@Override
	public String toString() {
		return method.toBCString() + ":" + bcIndex;
	}
}
