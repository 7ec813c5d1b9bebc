/*
 * Checks the object-context analysis on the graph in the objctx.sdg test resource and on a
 * hand-built graph. For ObjContextAnalysis the order is init, then check, then queries. Contexts
 * are compared as sets of node-id lists, so the order of contexts does not matter but the order
 * inside each context does. Two tests expect exceptions: check on a graph whose nodes carry no
 * allocation sites, and a query before init. The null analysis gives only the empty context.
 */
package edu.kit.joana.flowanalyzer;

import static org.junit.Assert.*;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class ObjContextAnalysisTest {

	/**
	 * Resolves the classpath resource to a file path, since the reader takes a path string; a
	 * missing resource fails with a NullPointerException on getResource's null.
	 */
	private static SDG read() throws Exception {
		return SDG.readFromAndUseLessHeap(
				new File(ObjContextAnalysisTest.class.getResource("/objctx.sdg").toURI()).getPath());
	}

	/** The contexts of node id, each as its list of node ids. */
	private static Set<List<Integer>> contexts(IObjContextAnalysis a, SDG sdg, int id) {
		Set<List<Integer>> ret = new HashSet<>();
		for (List<SDGNode> ctx : a.computePossibleContexts(sdg.getNode(id))) {
			List<Integer> ids = new ArrayList<>();
			for (SDGNode n : ctx) {
				ids.add(n.getId());
			}
			ret.add(ids);
		}
		return ret;
	}

	@SafeVarargs
	private static Set<List<Integer>> set(List<Integer>... ctxs) {
		return new HashSet<>(Arrays.asList(ctxs));
	}

	@Test
	public void contextsFollowAllocationSitesOutermostFirst() throws Exception {
		SDG sdg = read();
		ObjContextAnalysis a = new ObjContextAnalysis();
		a.init(sdg);
		a.check();
		// Node 8 has one two-node context, node 10 two one-node contexts, node 2 only the empty
		// context, and node 15 both [17] and [17, 15].
		assertEquals(set(Arrays.asList(2, 5)), contexts(a, sdg, 8));
		assertEquals(set(Arrays.asList(11), Arrays.asList(12)), contexts(a, sdg, 10));
		assertEquals(set(Collections.emptyList()), contexts(a, sdg, 2));
		assertEquals(set(Arrays.asList(17), Arrays.asList(17, 15)), contexts(a, sdg, 15));
	}

	@Test(expected = RuntimeException.class)
	public void checkThrowsWithoutAllocationSites() {
		// Neither node carries allocation sites, since both constructors pass null for them.
		SDG sdg = new SDG();
		SDGNode entry = new SDGNode(1, SDGNode.Kind.ENTRY, 0, -1, null, "main");
		SDGNode call = new SDGNode(2, SDGNode.Kind.CALL, 0, 1, null, "m()");
		sdg.addVertex(entry);
		sdg.addVertex(call);
		sdg.addEdge(new SDGEdge(call, entry, SDGEdge.Kind.CALL));
		ObjContextAnalysis a = new ObjContextAnalysis();
		a.init(sdg);
		a.check();
	}

	@Test(expected = IllegalStateException.class)
	public void contextsBeforeInitThrow() throws Exception {
		// init is never called on this instance.
		new ObjContextAnalysis().computePossibleContexts(read().getNode(8));
	}

	@Test
	public void nullAnalysisGivesTheEmptyContext() throws Exception {
		SDG sdg = read();
		NullObjContextAnalysis a = new NullObjContextAnalysis();
		a.init(sdg);
		assertEquals(set(Collections.emptyList()), contexts(a, sdg, 8));
	}
}
