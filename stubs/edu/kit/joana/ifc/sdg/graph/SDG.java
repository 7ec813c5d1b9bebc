/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.graph;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A system dependence graph: nodes grouped into procedures, each with one ENTRY node, and typed
 * edges between them. Nodes and edges keep the order in which they were added.
 */
public class SDG {

	private final Map<Integer, SDGNode> nodes = new LinkedHashMap<>();
	private final Map<Integer, SDGNode> entries = new HashMap<>();
	private final Set<SDGEdge> edges = new LinkedHashSet<>();
	private final Map<SDGNode, Set<SDGEdge>> incoming = new HashMap<>();
	private final Map<SDGNode, Set<SDGEdge>> outgoing = new HashMap<>();
	private SDGNode root;

	/**
	 * Reads an SDG from a text file with one item a line: {@code ROOT <id>},
	 * {@code NODE <id> <KIND> <proc> <bytecodeIndex> <allocationSites> <label>} (allocation sites
	 * comma-separated, or {@code -}; the label runs to the end of the line and may be empty) and
	 * {@code EDGE <from> <to> <KIND>}. Blank lines and lines starting with {@code #} are skipped;
	 * nodes may be named before their NODE line.
	 */
	public static SDG readFromAndUseLessHeap(String path) throws IOException {
		List<String[]> rest = new ArrayList<>();
		SDG sdg = new SDG();
		for (String line : Files.readAllLines(Paths.get(path))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split(" ", 7);
			if (f[0].equals("NODE") && f.length >= 6) {
				int[] sites = null;
				if (!f[5].equals("-")) {
					String[] ids = f[5].split(",");
					sites = new int[ids.length];
					for (int i = 0; i < ids.length; i++) {
						sites[i] = Integer.parseInt(ids[i]);
					}
				}
				sdg.addVertex(new SDGNode(Integer.parseInt(f[1]), SDGNode.Kind.valueOf(f[2]), Integer.parseInt(f[3]),
						Integer.parseInt(f[4]), sites, f.length == 7 ? f[6] : ""));
			} else if (f[0].equals("EDGE") && f.length == 4 || f[0].equals("ROOT") && f.length == 2) {
				rest.add(f);
			} else {
				throw new IOException(path + ": bad line: " + line);
			}
		}
		for (String[] f : rest) {
			if (f[0].equals("ROOT")) {
				sdg.setRoot(sdg.nodeNamed(f[1], path));
			} else {
				sdg.addEdge(new SDGEdge(sdg.nodeNamed(f[1], path), sdg.nodeNamed(f[2], path), SDGEdge.Kind.valueOf(f[3])));
			}
		}
		return sdg;
	}

	private SDGNode nodeNamed(String id, String path) throws IOException {
		SDGNode n = nodes.get(Integer.parseInt(id));
		if (n == null) {
			throw new IOException(path + ": no node " + id);
		}
		return n;
	}

	public void addVertex(SDGNode n) {
		nodes.put(n.getId(), n);
		incoming.put(n, new LinkedHashSet<>());
		outgoing.put(n, new LinkedHashSet<>());
		if (n.getKind() == SDGNode.Kind.ENTRY) {
			entries.put(n.getProc(), n);
		}
	}

	public void addEdge(SDGEdge e) {
		if (edges.add(e)) {
			outgoing.get(e.getSource()).add(e);
			incoming.get(e.getTarget()).add(e);
		}
	}

	public void removeAllEdges(Collection<SDGEdge> toRemove) {
		for (SDGEdge e : toRemove) {
			if (edges.remove(e)) {
				outgoing.get(e.getSource()).remove(e);
				incoming.get(e.getTarget()).remove(e);
			}
		}
	}

	public SDGNode getRoot() {
		return root;
	}

	public void setRoot(SDGNode root) {
		this.root = root;
	}

	public SDGNode getNode(int id) {
		return nodes.get(id);
	}

	/**
	 * The ENTRY node of n's procedure.
	 */
	public SDGNode getEntry(SDGNode n) {
		return entries.get(n.getProc());
	}

	/**
	 * The FORMAL_IN nodes of the procedure that entry belongs to.
	 */
	public Set<SDGNode> getFormalIns(SDGNode entry) {
		return nodesOfProc(entry.getProc(), SDGNode.Kind.FORMAL_IN);
	}

	/**
	 * The FORMAL_OUT nodes of the procedure that entry belongs to.
	 */
	public Set<SDGNode> getFormalOuts(SDGNode entry) {
		return nodesOfProc(entry.getProc(), SDGNode.Kind.FORMAL_OUT);
	}

	private Set<SDGNode> nodesOfProc(int proc, SDGNode.Kind kind) {
		Set<SDGNode> ret = new LinkedHashSet<>();
		for (SDGNode n : nodes.values()) {
			if (n.getProc() == proc && n.getKind() == kind) {
				ret.add(n);
			}
		}
		return ret;
	}

	public Set<SDGNode> vertexSet() {
		return Collections.unmodifiableSet(new LinkedHashSet<>(nodes.values()));
	}

	public Set<SDGEdge> edgeSet() {
		return Collections.unmodifiableSet(edges);
	}

	public Set<SDGEdge> incomingEdgesOf(SDGNode n) {
		return Collections.unmodifiableSet(incoming.get(n));
	}

	public Set<SDGEdge> outgoingEdgesOf(SDGNode n) {
		return Collections.unmodifiableSet(outgoing.get(n));
	}
}
