/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

/**
 * A call instruction. Parameter numbers: 0 is the receiver, 1..n the declared parameters, for
 * static and instance calls alike.
 */
public class SDGCall extends SDGInstruction {

	private final SDGActualParameter[] parameters;
	private final SDGCallReturnNode ret;

	/**
	 * @param parameters the number of declared parameters
	 */
	public SDGCall(SDGMethod owningMethod, int bytecodeIndex, String label, boolean isStatic, int parameters,
			boolean returnsValue) {
		super(owningMethod, bytecodeIndex, label);
		this.parameters = new SDGActualParameter[parameters + 1];
		for (int i = isStatic ? 1 : 0; i <= parameters; i++) {
			this.parameters[i] = new SDGActualParameter(this, i);
		}
		this.ret = returnsValue ? new SDGCallReturnNode(this) : null;
	}

	/**
	 * The parameter with the given number, or null where the call has none.
	 */
	public SDGActualParameter getActualParameter(int i) {
		return i >= 0 && i < parameters.length ? parameters[i] : null;
	}

	/**
	 * The returned value, or null for a call of a void method.
	 */
	public SDGCallReturnNode getReturn() {
		return ret;
	}
}
