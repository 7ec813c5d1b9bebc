/*
 * Runs the flow analysis on the sample programs and checks the flows it reports, turned into
 * readable strings by describe. copySamples puts only the compiled sample packages on a temporary
 * class path, so the analysed program contains nothing else. Each test builds its setup with
 * MyAnalyzer2.buildSetup with exceptions ignored, mostly with the stream spec from ioSpec. Two
 * tests also call the analyzers' private printers by reflection and parse the XML they export. The
 * expected strings contain bytecode indices of the compiled samples, so editing the sample sources
 * shifts them.
 */
package edu.kit.joana.flowanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.kit.joana.api.sdg.SDGCall;
import edu.kit.joana.api.sdg.SDGInstruction;
import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.flowanalyzer.poispec.AbstractPOISpec;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;
import edu.kit.joana.util.Pair;
import edu.kit.joana.wala.core.SDGBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Analyses the sample programs, alone on a temporary class path, as MyAnalyzer2 and MyAnalyzer4 do.
 */
public class IOAnalysisTest {

	/**
	 * As a class rule, the folder lasts across all tests and is deleted after the last one, so
	 * copySamples fills it only once.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static String classPath;

	@BeforeClass
	public static void copySamples() throws Exception {
		classPath = tmp.getRoot().getPath();
		for (String pkg : new String[] { "test", "myTest" }) {
			// The path is relative to the working directory, so the tests assume they run from the
			// project root after the main classes have been compiled.
			Path from = Paths.get("target/classes", pkg);
			try (Stream<Path> files = Files.list(from)) {
				Files.createDirectories(tmp.getRoot().toPath().resolve(pkg));
				// The cast turns the stream's iterator into an Iterable for the for-each loop,
				// while the try still closes the directory stream.
				for (Path f : (Iterable<Path>) files::iterator) {
					Files.copy(f, tmp.getRoot().toPath().resolve(pkg).resolve(f.getFileName()));
				}
			}
		}
	}

	/** The IO spec of MyAnalyzer4. */
	private static IOSpecification ioSpec() {
		// Sources are the public non-constructor methods of InputStream, Reader and their
		// subtypes, with declared parameters 1 to 7 and the return value. Sinks are the same for
		// OutputStream and Writer, without the return value. Numbers a method lacks are skipped,
		// and the receiver 0 is never chosen.
		return new IOSpecification(
				AbstractPOISpec.byType("Ljava/io/InputStream").addAll(AbstractPOISpec.byType("Ljava/io/Reader"))
						.exclude(AbstractPOISpec.constructors()).addParams(1, 2, 3, 4, 5, 6, 7).addReturn(),
				AbstractPOISpec.byType("Ljava/io/OutputStream").addAll(AbstractPOISpec.byType("Ljava/io/Writer"))
						.exclude(AbstractPOISpec.constructors()).addParams(1, 2, 3, 4, 5, 6, 7));
	}

	private static IOAnalysis analysis(String entry, IOSpecification spec) throws Exception {
		return new IOAnalysis(MyAnalyzer2.buildSetup(classPath, JavaMethodSignature.fromString(entry), spec,
				SDGBuilder.ExceptionAnalysis.IGNORE_ALL));
	}

	private static String name(JavaMethodSignature m) {
		return m.getSelector().substring(0, m.getSelector().indexOf('('));
	}

	/** E.g. "main:36 read param 1": caller, bytecode index, target and part. */
	private static String describe(MethodCallPart p) {
		SDGCall call = p.getMethodCall().getCallInstruction();
		// Searches actual parameters 0 to 7 for this very part, comparing by identity; if none
		// matches, the part is described as the return value.
		int i = 0;
		while (i < 8 && call.getActualParameter(i) != p.getCallPart()) {
			i++;
		}
		return name(call.getOwningMethod().getSignature()) + ":" + call.getBytecodeIndex() + " "
				+ name(p.getMethodCall().getTargetSignature()) + (i < 8 ? " param " + i : " return");
	}

	private static Set<String> flows(IOAnalysisReport<MethodCallPart> rep) {
		Set<String> ret = new TreeSet<>();
		for (Pair<MethodCallPart, MethodCallPart> f : rep) {
			ret.add(describe(f.getFirst()) + " -> " + describe(f.getSecond()));
		}
		return ret;
	}

	private static Set<String> flows(String entry) throws Exception {
		return flows(analysis(entry, ioSpec()).runAndBuildReport(IOAnalysisReport.Factory.FINE_GRAINED));
	}

	/** Runs a private report printer of an analyzer and reads back the XML it exports. */
	private static Document print(Class<?> analyzer, String printer, Object... args) throws Exception {
		// One argument means the coarse printer, which takes only a report; otherwise it is the
		// fine printer, which takes the program and the report.
		Method m = args.length == 1 ? analyzer.getDeclaredMethod(printer, IOAnalysisReport.class)
				: analyzer.getDeclaredMethod(printer, SDGProgram.class, IOAnalysisReport.class);
		m.setAccessible(true);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// The printers write their table to stdout, so it is captured here and restored in
			// finally even if invoke throws.
			System.setOut(new PrintStream(printed, true));
			m.invoke(null, args);
		} finally {
			System.setOut(out);
		}
		// Only the output from the table header on is checked, and a null anywhere in it, such as
		// an endpoint without a name, fails the test.
		String table = printed.toString().substring(printed.toString().indexOf("*** Table ***"));
		assertFalse(table, table.contains("null"));
		// Both printers are expected to export to this file; for the coarse one it is
		// StaticAnalysis.DEFAULT_PATH.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("/tmp/report.xml"));
	}

	@Test
	public void fineGrainedReportOfTestProgram() throws Exception {
		IOAnalysis ana = analysis("test.TestProgram.main([Ljava/lang/String;)V", ioSpec());
		IOAnalysisReport<MethodCallPart> rep = ana.runAndBuildReport(IOAnalysisReport.Factory.FINE_GRAINED);
		// The read at 36 fills its buffer argument and returns a value, and both reach parameters
		// 1 and 3 of the write at 50, giving four flows; the read at 29 adds a fifth, into the
		// println at 58.
		assertEquals(Set.of("main:29 read return -> main:58 println param 1",
				"main:36 read param 1 -> main:50 write param 1", "main:36 read param 1 -> main:50 write param 3",
				"main:36 read return -> main:50 write param 1", "main:36 read return -> main:50 write param 3"), flows(rep));
		MethodCallPart buf = null;
		MethodCallPart written = null;
		// Checks getNumberOfInfluencers against a count of mayFlowFromTo over every source, and
		// keeps the pair from the buffer at 36 to the write at 50 for the chop below.
		for (MethodCallPart snk : rep.getSinks()) {
			int influencers = 0;
			for (MethodCallPart src : rep.getSources()) {
				if (rep.mayFlowFromTo(src, snk)) {
					influencers++;
					if (describe(src).equals("main:36 read param 1")) {
						buf = src;
						written = snk;
					}
				}
			}
			assertEquals(influencers, rep.getNumberOfInfluencers(snk));
		}
		Set<Integer> chop = new TreeSet<>();
		for (SDGInstruction i : ana.getProgram().computeInstructionChop(buf.getCallPart(), written.getCallPart())) {
			chop.add(i.getBytecodeIndex());
		}
		// The chop from buffer to write must include both calls but not the unrelated println at
		// 58.
		assertTrue(chop.toString(), chop.contains(36) && chop.contains(50));
		assertFalse(chop.toString(), chop.contains(58));

		Document xml = print(MyAnalyzer4.class, "printFineReport", ana.getProgram(), rep);
		// The XML has one source or sink element per endpoint and one flow per reported pair;
		// since each flow lists its chop, there are at least the two instructions checked above.
		assertEquals(rep.getSources().size(), xml.getElementsByTagName("source").getLength());
		assertEquals(rep.getSinks().size(), xml.getElementsByTagName("sink").getLength());
		assertEquals(5, xml.getElementsByTagName("flow").getLength());
		assertTrue(xml.getElementsByTagName("instruction").getLength() >= 2);
	}

	@Test
	public void coarseGrainedReportOfTestProgram() throws Exception {
		IOAnalysisReport<MethodCall> rep = analysis("test.TestProgram.main([Ljava/lang/String;)V", ioSpec())
				.runAndBuildReport(IOAnalysisReport.Factory.COARSE_GRAINED);
		Set<String> flows = new TreeSet<>();
		for (Pair<MethodCall, MethodCall> f : rep) {
			flows.add(f.getFirst().getCallInstruction().getBytecodeIndex() + " -> "
					+ f.getSecond().getCallInstruction().getBytecodeIndex());
		}
		// Coarse endpoints are whole calls, so the five fine flows collapse into two call pairs.
		assertEquals(Set.of("29 -> 58", "36 -> 50"), flows);
		Document xml = print(MyAnalyzer2.class, "printCoarseReport", rep);
		assertEquals(rep.getSinks().size(), xml.getElementsByTagName("sink").getLength());
		assertEquals(2, xml.getElementsByTagName("flow").getLength());
	}

	@Test
	public void noFlowFromAnUnwrittenBuffer() throws Exception {
		// No source reaches any sink in this sample.
		assertEquals(Set.of(), flows("test.TestProgram4.main([Ljava/lang/String;)V"));
	}

	@Test
	public void eachStreamFlowsOnlyIntoItsOwnSink() throws Exception {
		// Two separate read-write pairs give no cross flows, so each stream reaches only its own
		// sink.
		assertEquals(Set.of("main:99 read return -> main:102 write param 1",
				"main:108 read return -> main:111 write param 1"), flows("test.TestProgram5.main([Ljava/lang/String;)V"));
	}

	@Test
	public void implicitFlowsThroughBranches() throws Exception {
		// Flows that pass only through branch conditions count as well.
		assertEquals(Set.of("test3:41 readLine return -> test3:96 println param 1",
				"test3:46 readLine return -> test3:96 println param 1"), flows("myTest.ImplicitFlows.test3()V"));
		// In test1, the second readLine reaches a println inside printstring, a called method, so
		// printstring is the caller shown.
		assertEquals(Set.of("test1:41 readLine return -> test1:69 println param 1",
				"test1:46 readLine return -> printstring:4 println param 1"), flows("myTest.ImplicitFlows.test1()V"));
	}

	@Test
	public void flowThroughInterfaceCalls() throws Exception {
		// The endpoints here are interface methods of SourceIntf and SinkIntf; since byType
		// includes subtypes, implementations such as SourceImpl count too.
		IOSpecification spec = new IOSpecification(
				AbstractPOISpec.byType("LmyTest/SourceIntf").hasMethodName("getData").addReturn(),
				AbstractPOISpec.byType("LmyTest/SinkIntf").hasMethodName("setData").addParams(1));
		assertEquals(Set.of("moveData:2 getData return -> moveData:7 setData param 1"),
				flows(analysis("myTest.InterfaceTestCode.interfaceTest()V", spec)
						.runAndBuildReport(IOAnalysisReport.Factory.FINE_GRAINED)));
	}

	@Test
	public void poiSpecRules() throws Exception {
		// Parameter 0, the receiver, is chosen here, but only instance methods keep it.
		AbstractPOISpec spec = AbstractPOISpec.byType("Ljava/io/InputStream").exclude(AbstractPOISpec.constructors())
				.addParams(0, 1, 2, 3).addReturn();
		spec.unpack(WalaUtils.buildCHA(classPath));
		ConcretePOISpec c = spec.getUnpacked();
		JavaMethodSignature read = JavaMethodSignature.fromString("java.io.InputStream.read()I");
		JavaMethodSignature readBuf = JavaMethodSignature.fromString("java.io.FileInputStream.read([BII)I");
		JavaMethodSignature close = JavaMethodSignature.fromString("java.io.FileInputStream.close()V");
		assertTrue(c.getMethods().containsAll(Set.of(read, readBuf, close)));
		// Constructors are excluded, and read0 is missing because byType collects only public
		// methods.
		assertFalse(c.getMethods().contains(JavaMethodSignature.fromString("java.io.FileInputStream.<init>(Ljava/io/File;)V")));
		assertFalse(c.getMethods().contains(JavaMethodSignature.fromString("java.io.FileInputStream.read0()I")));
		// read() declares no parameters, so of 0 to 3 only the receiver remains.
		assertEquals(Set.of(0), c.getParams(read));
		assertEquals(Set.of(0, 1, 2, 3), c.getParams(readBuf));
		assertTrue(c.hasReturn(read));
		// close returns void, so addReturn leaves it unmarked.
		assertFalse(c.hasReturn(close));
	}
}
