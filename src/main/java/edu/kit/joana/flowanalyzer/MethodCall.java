/*
 * Identifies one call site in the SDG together with the target signature it resolves to, so a
 * single call instruction reaching several targets yields several distinct values. Equality and
 * hashing use both fields, which lets it serve as a map and set key in reports.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGCall;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

public class MethodCall {

	private final SDGCall callInstruction;
	private final JavaMethodSignature targetSignature;

	public MethodCall(SDGCall callInstruction, JavaMethodSignature targetSignature) {
		this.callInstruction = callInstruction;
		this.targetSignature = targetSignature;
	}

	public SDGCall getCallInstruction() {
		return callInstruction;
	}

	public JavaMethodSignature getTargetSignature() {
		return targetSignature;
	}


	@Override
	public String toString() {
		// Prints the owner method's bytecode signature, a colon, the bytecode index, an arrow and
		// the target signature; e.g. a call at index 12 prints as owner:12 -> target. A null
		// callInstruction makes this throw, although equals and hashCode accept nulls.
		return new StringBuilder(
				callInstruction.getOwningMethod().getSignature().toBCString())
				.append(":").append(callInstruction.getBytecodeIndex())
				.append(" -> ").append(targetSignature.toBCString()).toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((callInstruction == null) ? 0 : callInstruction.hashCode());
		result = prime * result + ((targetSignature == null) ? 0 : targetSignature.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MethodCall))
			return false;
		MethodCall other = (MethodCall) obj;
		if (callInstruction == null) {
			if (other.callInstruction != null)
				return false;
		} else if (!callInstruction.equals(other.callInstruction))
			return false;
		if (targetSignature == null) {
			if (other.targetSignature != null)
				return false;
		} else if (!targetSignature.equals(other.targetSignature))
			return false;
		return true;
	}

}
