/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

/**
 * An instruction of the analysed program: its method and bytecode index. There is one instance per
 * method and index, however many contexts the method is analysed in.
 */
public class SDGInstruction {

	private final SDGMethod owningMethod;
	private final int bytecodeIndex;
	private final String label;

	public SDGInstruction(SDGMethod owningMethod, int bytecodeIndex, String label) {
		this.owningMethod = owningMethod;
		this.bytecodeIndex = bytecodeIndex;
		this.label = label;
	}

	public SDGMethod getOwningMethod() {
		return owningMethod;
	}

	public int getBytecodeIndex() {
		return bytecodeIndex;
	}

	@Override
	public String toString() {
		return owningMethod + ":" + bytecodeIndex + " " + label;
	}
}
