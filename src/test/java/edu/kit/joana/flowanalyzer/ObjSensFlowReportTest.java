/*
 * Checks the queries of an object-sensitive flow report built from two sources, two sinks and
 * three flows, including sinks that differ only in their context.
 */
package edu.kit.joana.flowanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class ObjSensFlowReportTest {

	private static Location loc(String method, int index) {
		return new Location(JavaMethodSignature.fromString("p.C." + method + "()V"), index);
	}

	@SafeVarargs
	private static <T> HashSet<T> set(T... ts) {
		return new HashSet<>(Arrays.asList(ts));
	}

	@Test
	public void queries() {
		Location c1 = loc("k", 10), c2 = loc("k", 20);
		POI src1 = new POI(loc("m", 1), List.of(c1));
		POI src2 = new POI(loc("m", 2), List.of(c1, c2));
		// same location, told apart by their contexts only; [] sorts before [c2]
		POI snkA = new POI(loc("n", 6), List.of());
		POI snkB = new POI(loc("n", 6), List.of(c2));
		IllicitFlowWithContexts f1 = new IllicitFlowWithContexts(src1, snkA, null);
		IllicitFlowWithContexts f2 = new IllicitFlowWithContexts(src1, snkB, null);
		IllicitFlowWithContexts f3 = new IllicitFlowWithContexts(src2, snkB, List.of(c1));
		ObjSensFlowReport rep = new ObjSensFlowReport(set(src2, src1), set(snkB, snkA), set(f1, f2, f3));

		// equal, not identical, endpoints are found
		assertEquals(set(src1, src2), rep.getInfluencers(new POI(loc("n", 6), List.of(c2))));
		assertEquals(set(snkB), rep.getInfluenced(src2));
		assertEquals(set(snkA, snkB), rep.getInfluenced(new POI(loc("m", 1), List.of(c1))));
		// Same location as src1 but with an empty context, so no source matches.
		assertEquals(set(), rep.getInfluenced(new POI(loc("m", 1), List.of())));

		// Per-endpoint counts: src1 reaches two sinks and src2 one; snkA has one source and snkB
		// two.
		assertArrayEquals(new double[] { 2, 1 }, rep.influencedNumbers(), 0);
		assertArrayEquals(new double[] { 1, 2 }, rep.influencersNumbers(), 0);

		assertSame(f3, rep.getFlow(src2, snkB));
		assertNull(rep.getFlow(src2, snkA));

		// The contexts of all four endpoints; f3's [c1] equals src1's context, so it adds no
		// element.
		assertEquals(set(List.of(c1), List.of(c1, c2), List.of(), List.of(c2)), rep.collectContexts());
		assertEquals(set(c1, c2), rep.getCreationSites());
	}
}
