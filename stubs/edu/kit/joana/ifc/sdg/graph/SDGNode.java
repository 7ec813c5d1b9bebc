/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.graph;

/**
 * A node of an {@link SDG}: its id, kind, procedure, bytecode index (-1 where it has none), the ids
 * of the allocation sites a call node carries (or null) and a label.
 */
public class SDGNode {

	public enum Kind {
		ENTRY, FORMAL_IN, FORMAL_OUT, CALL, ACTUAL_IN, ACTUAL_OUT, PREDICATE, NORMAL
	}

	private final int id;
	private final Kind kind;
	private final int proc;
	private final int bytecodeIndex;
	private final int[] allocationSites;
	private final String label;

	public SDGNode(int id, Kind kind, int proc, int bytecodeIndex, int[] allocationSites, String label) {
		this.id = id;
		this.kind = kind;
		this.proc = proc;
		this.bytecodeIndex = bytecodeIndex;
		this.allocationSites = allocationSites;
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public Kind getKind() {
		return kind;
	}

	public int getProc() {
		return proc;
	}

	public int getBytecodeIndex() {
		return bytecodeIndex;
	}

	public int[] getAllocationSites() {
		return allocationSites;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Ids are unique within a graph, so the id is the hash code.
	 */
	@Override
	public int hashCode() {
		return id;
	}
}
