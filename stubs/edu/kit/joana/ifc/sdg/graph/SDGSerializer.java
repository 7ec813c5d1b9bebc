/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.graph;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes an {@link SDG} in the text form that {@link SDG#readFromAndUseLessHeap(String)} reads.
 */
public final class SDGSerializer {

	private SDGSerializer() {
	}

	/**
	 * Writes the ROOT line, then a NODE line per node and an EDGE line per edge, each in the graph's
	 * order, and flushes out; closing it is left to the caller.
	 */
	public static void toPDGFormat(SDG sdg, OutputStream out) {
		PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		if (sdg.getRoot() != null) {
			w.print("ROOT " + sdg.getRoot().getId() + "\n");
		}
		for (SDGNode n : sdg.vertexSet()) {
			String sites = "-";
			if (n.getAllocationSites() != null) {
				StringBuilder b = new StringBuilder();
				for (int site : n.getAllocationSites()) {
					b.append(b.length() == 0 ? "" : ",").append(site);
				}
				sites = b.toString();
			}
			String label = n.getLabel().isEmpty() ? "" : " " + n.getLabel();
			w.print("NODE " + n.getId() + " " + n.getKind() + " " + n.getProc() + " " + n.getBytecodeIndex() + " "
					+ sites + label + "\n");
		}
		for (SDGEdge e : sdg.edgeSet()) {
			w.print("EDGE " + e.getSource().getId() + " " + e.getTarget().getId() + " " + e.getKind() + "\n");
		}
		w.flush();
	}
}
