package prinoria;

import static org.junit.Assert.*;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StripControlDepsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final EnumSet<SDGEdge.Kind> STRIPPED = EnumSet.of(SDGEdge.Kind.CONTROL_DEP_COND,
			SDGEdge.Kind.CONTROL_DEP_UNCOND, SDGEdge.Kind.SUMMARY, SDGEdge.Kind.SUMMARY_NO_ALIAS,
			SDGEdge.Kind.SUMMARY_DATA);

	private static String input() throws Exception {
		return new File(StripControlDepsTest.class.getResource("/strip.sdg").toURI()).getPath();
	}

	/** The edges of the given kinds as "from to KIND". */
	private static Set<String> edges(SDG sdg, Set<SDGEdge.Kind> kinds) {
		Set<String> ret = new TreeSet<>();
		for (SDGEdge e : sdg.edgeSet()) {
			if (kinds.contains(e.getKind())) {
				ret.add(e.getSource().getId() + " " + e.getTarget().getId() + " " + e.getKind());
			}
		}
		return ret;
	}

	@Test
	public void stripsControlAndSummaryEdgesAndRecomputesDataSummaries() throws Exception {
		String out = tmp.getRoot() + "/out.sdg";
		StripControlDeps.main(new String[] { input(), out });
		SDG in = SDG.readFromAndUseLessHeap(input());
		SDG stripped = SDG.readFromAndUseLessHeap(out);

		assertEquals(in.vertexSet().size(), stripped.vertexSet().size());
		EnumSet<SDGEdge.Kind> kept = EnumSet.complementOf(STRIPPED);
		assertEquals(edges(in, kept), edges(stripped, kept));
		// f's z reaches its return through a field, its x only through the recursive call's summary
		// (so only a second round finds it), its y not at all (it enters f(0, 0, y), whose result is
		// dropped): the old "4 6" summary is wrong
		assertEquals(new TreeSet<>(Arrays.asList("19 22 SUMMARY_DATA", "21 22 SUMMARY_DATA", "3 6 SUMMARY_DATA",
				"5 6 SUMMARY_DATA")), edges(stripped, STRIPPED));
	}

	@Test(expected = IOException.class)
	public void missingInputEndsInIOException() throws Exception {
		StripControlDeps.main(new String[] { tmp.getRoot() + "/none.sdg", tmp.getRoot() + "/out.sdg" });
	}

	@Test
	public void readAndWrittenUnchangedStaysEqual() throws Exception {
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		SDGSerializer.toPDGFormat(SDG.readFromAndUseLessHeap(input()), written);
		assertArrayEquals(Files.readAllBytes(new File(input()).toPath()), written.toByteArray());
	}
}
