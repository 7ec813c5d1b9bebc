/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.graph;

import java.util.Objects;

/**
 * A directed edge of an {@link SDG}; edges with equal ends and kind are equal.
 */
public class SDGEdge {

	public enum Kind {
		DATA_DEP, DATA_HEAP, CONTROL_DEP_COND, CONTROL_DEP_UNCOND, CALL, PARAMETER_IN, PARAMETER_OUT, SUMMARY,
		SUMMARY_NO_ALIAS, SUMMARY_DATA
	}

	private final SDGNode source;
	private final SDGNode target;
	private final Kind kind;

	public SDGEdge(SDGNode source, SDGNode target, Kind kind) {
		this.source = source;
		this.target = target;
		this.kind = kind;
	}

	public SDGNode getSource() {
		return source;
	}

	public SDGNode getTarget() {
		return target;
	}

	public Kind getKind() {
		return kind;
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, target, kind);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SDGEdge)) {
			return false;
		}
		SDGEdge other = (SDGEdge) obj;
		return source == other.source && target == other.target && kind == other.kind;
	}
}
