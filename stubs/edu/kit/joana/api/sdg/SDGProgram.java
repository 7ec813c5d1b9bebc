/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.util.CancelException;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;
import edu.kit.joana.wala.core.SDGBuilder;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An analysed program: its dependence graph, the instruction each node stands for and the calls of
 * each method.
 */
public class SDGProgram {

	private final SDG sdg;
	private final Map<SDGNode, SDGInstruction> instructions;
	private final Map<JavaMethodSignature, Set<SDGCall>> callsTo;

	public SDGProgram(SDG sdg, Map<SDGNode, SDGInstruction> instructions,
			Map<JavaMethodSignature, Set<SDGCall>> callsTo) {
		this.sdg = sdg;
		this.instructions = instructions;
		this.callsTo = callsTo;
	}

	/**
	 * Builds the call graph and the dependence graph of the program the config names.
	 */
	public static SDGProgram createSDGProgram(SDGConfig config)
			throws ClassHierarchyException, IOException, CancelException {
		return new SDGBuilder(config).build();
	}

	/**
	 * The calls in the program's own code (its class path) whose targets include the given method;
	 * where a call has no target in the call graph, the class hierarchy's resolution of its declared
	 * target counts.
	 */
	public Set<SDGCall> getCallsToMethod(JavaMethodSignature method) {
		return callsTo.getOrDefault(method, Collections.emptySet());
	}

	/**
	 * The instructions on nodes that are reachable from the source nodes of from and reach the sink
	 * nodes of to.
	 */
	public Set<SDGInstruction> computeInstructionChop(SDGCallPart from, SDGCallPart to) {
		Set<SDGNode> forward = forwardSlice(from.getSourceNodes());
		Set<SDGNode> backward = slice(to.getSinkNodes(), false);
		Set<SDGInstruction> ret = new LinkedHashSet<>();
		for (SDGNode n : forward) {
			if (backward.contains(n) && instructions.containsKey(n)) {
				ret.add(instructions.get(n));
			}
		}
		return ret;
	}

	/**
	 * The nodes reachable from the given ones along any edges, the given ones included.
	 */
	public Set<SDGNode> forwardSlice(Collection<SDGNode> from) {
		return slice(from, true);
	}

	private Set<SDGNode> slice(Collection<SDGNode> from, boolean forward) {
		Set<SDGNode> seen = new HashSet<>(from);
		Deque<SDGNode> todo = new ArrayDeque<>(from);
		while (!todo.isEmpty()) {
			SDGNode n = todo.pop();
			for (SDGEdge e : forward ? sdg.outgoingEdgesOf(n) : sdg.incomingEdgesOf(n)) {
				SDGNode next = forward ? e.getTarget() : e.getSource();
				if (seen.add(next)) {
					todo.push(next);
				}
			}
		}
		return seen;
	}
}
