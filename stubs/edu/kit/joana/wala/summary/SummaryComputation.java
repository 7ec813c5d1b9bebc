/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.wala.summary;

import com.ibm.wala.util.CancelException;
import com.ibm.wala.util.MonitorUtil.IProgressMonitor;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computes summary edges of a {@link WorkPackage}'s graph.
 */
public final class SummaryComputation {

	private SummaryComputation() {
	}

	/**
	 * Adds a SUMMARY_DATA edge from an ACTUAL_IN to an ACTUAL_OUT of the same call wherever, in a
	 * callee, the FORMAL_IN that the ACTUAL_IN feeds (PARAMETER_IN) reaches a FORMAL_OUT that feeds
	 * the ACTUAL_OUT (PARAMETER_OUT) along DATA_DEP, DATA_HEAP and SUMMARY_DATA edges, until nothing
	 * changes. Only the calls in the procedures of the entry points and in every procedure they
	 * reach by CALL edges are looked at. An ACTUAL node belongs to the CALL node of its procedure
	 * with the same bytecode index.
	 *
	 * @throws CancelException when the monitor is canceled
	 */
	public static void computeHeapDataDep(WorkPackage wp, IProgressMonitor monitor) throws CancelException {
		SDG sdg = wp.getGraph();
		Map<Integer, List<SDGNode>> callsOfProc = new HashMap<>();
		Map<String, SDGNode> callAt = new HashMap<>();
		for (SDGNode n : sdg.vertexSet()) {
			if (n.getKind() == SDGNode.Kind.CALL) {
				callsOfProc.computeIfAbsent(n.getProc(), p -> new ArrayList<>()).add(n);
				callAt.put(n.getProc() + ":" + n.getBytecodeIndex(), n);
			}
		}
		Map<SDGNode, List<SDGNode>> actualIns = new HashMap<>();
		Map<SDGNode, Set<SDGNode>> actualOuts = new HashMap<>();
		for (SDGNode n : sdg.vertexSet()) {
			SDGNode call = callAt.get(n.getProc() + ":" + n.getBytecodeIndex());
			if (call != null && n.getKind() == SDGNode.Kind.ACTUAL_IN) {
				actualIns.computeIfAbsent(call, c -> new ArrayList<>()).add(n);
			} else if (call != null && n.getKind() == SDGNode.Kind.ACTUAL_OUT) {
				actualOuts.computeIfAbsent(call, c -> new HashSet<>()).add(n);
			}
		}

		// the calls of every procedure reachable from the entry points
		List<SDGNode> calls = new ArrayList<>();
		Set<Integer> procs = new HashSet<>();
		Deque<Integer> todo = new ArrayDeque<>();
		for (WorkPackage.EntryPoint ep : wp.getEntryPoints()) {
			todo.add(sdg.getNode(ep.getEntryId()).getProc());
		}
		while (!todo.isEmpty()) {
			int proc = todo.poll();
			if (procs.add(proc)) {
				for (SDGNode call : callsOfProc.getOrDefault(proc, new ArrayList<>())) {
					calls.add(call);
					for (SDGEdge e : sdg.outgoingEdgesOf(call)) {
						if (e.getKind() == SDGEdge.Kind.CALL) {
							todo.add(e.getTarget().getProc());
						}
					}
				}
			}
		}

		boolean changed = true;
		while (changed) {
			changed = false;
			for (SDGNode call : calls) {
				if (monitor.isCanceled()) {
					throw CancelException.make("summary computation canceled");
				}
				Set<SDGNode> outs = actualOuts.getOrDefault(call, new HashSet<>());
				for (SDGNode ai : actualIns.getOrDefault(call, new ArrayList<>())) {
					for (SDGEdge pin : new ArrayList<>(sdg.outgoingEdgesOf(ai))) {
						if (pin.getKind() != SDGEdge.Kind.PARAMETER_IN) {
							continue;
						}
						for (SDGNode fo : reachedFormalOuts(sdg, pin.getTarget())) {
							for (SDGEdge pout : sdg.outgoingEdgesOf(fo)) {
								if (pout.getKind() == SDGEdge.Kind.PARAMETER_OUT && outs.contains(pout.getTarget())) {
									SDGEdge sum = new SDGEdge(ai, pout.getTarget(), SDGEdge.Kind.SUMMARY_DATA);
									if (!sdg.edgeSet().contains(sum)) {
										sdg.addEdge(sum);
										changed = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The FORMAL_OUT nodes of formalIn's procedure that formalIn reaches along DATA_DEP, DATA_HEAP
	 * and SUMMARY_DATA edges.
	 */
	private static List<SDGNode> reachedFormalOuts(SDG sdg, SDGNode formalIn) {
		List<SDGNode> ret = new ArrayList<>();
		Set<SDGNode> seen = new HashSet<>();
		Deque<SDGNode> todo = new ArrayDeque<>();
		todo.add(formalIn);
		while (!todo.isEmpty()) {
			SDGNode n = todo.poll();
			if (!seen.add(n)) {
				continue;
			}
			if (n.getKind() == SDGNode.Kind.FORMAL_OUT && n.getProc() == formalIn.getProc()) {
				ret.add(n);
			}
			for (SDGEdge e : sdg.outgoingEdgesOf(n)) {
				switch (e.getKind()) {
				case DATA_DEP:
				case DATA_HEAP:
				case SUMMARY_DATA:
					todo.add(e.getTarget());
					break;
				default:
					break;
				}
			}
		}
		return ret;
	}
}
