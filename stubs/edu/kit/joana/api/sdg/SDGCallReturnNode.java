/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

/**
 * The value a call returns.
 */
public class SDGCallReturnNode extends SDGCallPart {

	SDGCallReturnNode(SDGCall owningCall) {
		super(owningCall);
	}

	@Override
	public String toString() {
		return getOwningCall() + " return";
	}
}
