/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

/**
 * A parameter of a call, by number (0 the receiver).
 */
public class SDGActualParameter extends SDGCallPart {

	private final int index;

	SDGActualParameter(SDGCall owningCall, int index) {
		super(owningCall);
		this.index = index;
	}

	@Override
	public String toString() {
		return getOwningCall() + " param " + index;
	}
}
