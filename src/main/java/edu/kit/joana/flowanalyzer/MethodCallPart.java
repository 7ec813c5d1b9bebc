/*
 * Narrows a MethodCall to one part of that call in the SDG; this is the endpoint type of the
 * fine-grained report. Equality and hashing combine the part and the call, and both accept null
 * fields.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGCallPart;

public class MethodCallPart {

	private final MethodCall methodCall;
	private final SDGCallPart callPart;

	public MethodCallPart(MethodCall methodCall, SDGCallPart callPart) {
		this.methodCall = methodCall;
		this.callPart = callPart;
	}

	public MethodCall getMethodCall() {
		return methodCall;
	}

	public SDGCallPart getCallPart() {
		return callPart;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((callPart == null) ? 0 : callPart.hashCode());
		result = prime * result + ((methodCall == null) ? 0 : methodCall.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MethodCallPart))
			return false;
		MethodCallPart other = (MethodCallPart) obj;
		if (callPart == null) {
			if (other.callPart != null)
				return false;
		} else if (!callPart.equals(other.callPart))
			return false;
		if (methodCall == null) {
			if (other.methodCall != null)
				return false;
		} else if (!methodCall.equals(other.methodCall))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Prints only the call part, so values from different calls can print alike; a null
		// callPart makes this throw.
		return callPart.toString();
	}


}
