/*
 * Loads a system dependence graph from the file named by the first argument and deletes its
 * control-dependence and summary edges. It then recomputes heap data dependences and writes the
 * graph in PDG format to the file named by the second argument. main runs these steps in that
 * order. createSummaryWorkpackage describes the graph's root as the single entry point that the
 * summary computation starts from.
 */
package prinoria;

import com.ibm.wala.util.CancelException;
import com.ibm.wala.util.NullProgressMonitor;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;
import edu.kit.joana.ifc.sdg.graph.SDGSerializer;
import edu.kit.joana.wala.summary.SummaryComputation;
import edu.kit.joana.wala.summary.WorkPackage;
import edu.kit.joana.wala.summary.WorkPackage.EntryPoint;

import gnu.trove.set.TIntSet;
import gnu.trove.set.hash.TIntHashSet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StripControlDeps {

	public static void main(String args[]) throws IOException, CancelException {
		SDG sdg = SDG.readFromAndUseLessHeap(args[0]);
		throwAwayControlDeps(sdg);
		FileOutputStream fOut = new FileOutputStream(args[1]);
		SDGSerializer.toPDGFormat(sdg, fOut);
		fOut.close();
	}

	private static void throwAwayControlDeps(SDG sdg) throws CancelException {
		// remove conditional and unconditional control dependences and all summary edges,
		// then recompute the heap data dependences
		List<SDGEdge> toRemove = new LinkedList<>();

		// Edges are collected first and removed in one call after the loop, so the edge set is not
		// changed while it is being iterated.
		for (SDGEdge e : sdg.edgeSet()) {
			// Every edge kind not listed here matches no case and stays in the graph.
			switch(e.getKind()) {
			case CONTROL_DEP_COND:
			case CONTROL_DEP_UNCOND:
			case SUMMARY:
			case SUMMARY_NO_ALIAS:
			case SUMMARY_DATA:
				toRemove.add(e);
				break;
			}
		}

		sdg.removeAllEdges(toRemove);

		SummaryComputation.computeHeapDataDep(createSummaryWorkpackage(sdg), new NullProgressMonitor());
	}

	private static WorkPackage createSummaryWorkpackage(SDG sdg) {
		// The entry point's formal-in and formal-out node ids come from the root node alone, so
		// the work package holds exactly one entry.
		Set<EntryPoint> entries = new TreeSet<>();
		SDGNode root = sdg.getRoot();
		TIntSet formalIns = new TIntHashSet();
		for(SDGNode fIn : sdg.getFormalIns(root)) {
			formalIns.add(fIn.getId());
		}
		TIntSet formalOuts = new TIntHashSet();
		for(SDGNode fOut : sdg.getFormalOuts(root)) {
			formalOuts.add(fOut.getId());
		}

		entries.add(new EntryPoint(root.getId(), formalIns, formalOuts));
		return WorkPackage.create(sdg, entries, "no_control_deps");
	}

}
