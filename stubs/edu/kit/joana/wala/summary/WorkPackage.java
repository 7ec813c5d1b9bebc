/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.wala.summary;

import edu.kit.joana.ifc.sdg.graph.SDG;
import gnu.trove.set.TIntSet;

import java.util.Set;

/**
 * An SDG together with the entry points from which {@link SummaryComputation} starts.
 */
public final class WorkPackage {

	/**
	 * An ENTRY node with the ids of its formal-in and formal-out nodes; entry points are ordered by
	 * the id of their ENTRY node. The stand-in's computation takes the formal nodes from the graph,
	 * so only the entry id is kept.
	 */
	public static class EntryPoint implements Comparable<EntryPoint> {

		private final int entryId;

		public EntryPoint(int entryId, TIntSet formalIns, TIntSet formalOuts) {
			this.entryId = entryId;
		}

		public int getEntryId() {
			return entryId;
		}

		@Override
		public int compareTo(EntryPoint o) {
			return Integer.compare(entryId, o.entryId);
		}
	}

	private final SDG graph;
	private final Set<EntryPoint> entries;

	private WorkPackage(SDG graph, Set<EntryPoint> entries) {
		this.graph = graph;
		this.entries = entries;
	}

	/**
	 * A work package on sdg starting from entries; name only names it for the reader, the stand-in
	 * does not keep it.
	 */
	public static WorkPackage create(SDG sdg, Set<EntryPoint> entries, String name) {
		return new WorkPackage(sdg, entries);
	}

	public SDG getGraph() {
		return graph;
	}

	public Set<EntryPoint> getEntryPoints() {
		return entries;
	}
}
