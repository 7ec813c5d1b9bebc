/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

/**
 * A method of the analysed program; one instance per signature.
 */
public class SDGMethod {

	private final JavaMethodSignature signature;

	public SDGMethod(JavaMethodSignature signature) {
		this.signature = signature;
	}

	public JavaMethodSignature getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return signature.toBCString();
	}
}
