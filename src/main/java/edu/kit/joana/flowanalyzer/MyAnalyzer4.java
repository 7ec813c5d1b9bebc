/*
 * Runs an information-flow analysis over the JZip class path, starting from the main method of
 * JZip.JZip. A static initializer sets the sources to parameters 1 to 7 and the return values of
 * non-constructor java.io InputStream and Reader methods. It sets the sinks to parameters 1 to 7
 * of OutputStream and Writer methods. main builds a setup with exceptions ignored, runs the
 * fine-grained analysis and hands the report to printFineReport. That method labels sources and
 * sinks, prints the flows and a table from each sink to its sources, then exports XML. The label
 * maps and the sink table are static, so entries stay in them across report calls.
 */
package edu.kit.joana.flowanalyzer;

import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.util.CancelException;
import com.ibm.wala.util.graph.GraphIntegrity;

import edu.kit.joana.api.sdg.SDGInstruction;
import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.flowanalyzer.poispec.AbstractPOISpec;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;
import edu.kit.joana.wala.core.SDGBuilder;
import edu.tum.XMLtools.StaticAnalysis;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Program that analyzes JZip
 */

public class MyAnalyzer4 {

    /**
     * Specification of sources and sinks, built from {@link AbstractPOISpec}s.
     */

    private static IOSpecification ioSpec;
    /**
     * The classpath to analyze.
     */
    private static final String CLASSPATH = "/temp/JZip/bin";

    /**
     * The name of the main-class with periodes instead of slashes, i.e. "a.b.c.Main" for a class Main
     * in package a.b.c
     */
    private static final String MAIN_CLASS = "JZip.JZip";
    /**
     * This is the entry-point of our analysis, we simply analyze everything reachable from main.
     */
    private static final JavaMethodSignature ENTRY_POINT = JavaMethodSignature.mainMethodOfClass(MAIN_CLASS);

    static {
        // sources: parameters and return values of java.io input streams and readers (no constructors)
        AbstractPOISpec sources = AbstractPOISpec.
                byType("Ljava/io/InputStream")
                .addAll(AbstractPOISpec.byType("Ljava/io/Reader"))
                .exclude(AbstractPOISpec.constructors())
                .addParams(1,2,3,4,5,6,7)
                .addReturn();
        // sinks: parameters of java.io output streams and writers (no constructors)
        AbstractPOISpec sinks = AbstractPOISpec.
                byType("Ljava/io/OutputStream")
                .addAll(AbstractPOISpec.byType("Ljava/io/Writer"))
                .exclude(AbstractPOISpec.constructors())
                .addParams(1,2,3,4,5,6,7);
        // Both specs go into the single static ioSpec that main passes to buildSetup; static
        // initialization runs when the class loads, so ioSpec is set before main runs.
        ioSpec = new IOSpecification(sources,sinks);

    }
    /**
     * The class hierarchy is built once from the class path and used twice: the spec is unpacked
     * against it, and its application classes are collected for the setup.
     */
    public static IOAnalysisSetup buildSetup(String classPath, JavaMethodSignature entryPoint, IOSpecification ioSpec, SDGBuilder.ExceptionAnalysis exc) throws ClassHierarchyException, IOException {
        IClassHierarchy cha = WalaUtils.buildCHA(classPath);

        ioSpec.unpack(cha);

        return new IOAnalysisSetup(classPath, entryPoint, exc, ioSpec, WalaUtils.collectApplicationClasses(cha));
    }

    /**
     * These maps hold the label for each reported call or call part, such as Source0 or Sink3.
     * Coarse reports fill the MethodCall maps and fine reports fill the MethodCallPart maps.
     */
    private static Map<MethodCall,String> sources = new HashMap<MethodCall,String>();
    private static Map<MethodCall,String> sinks = new HashMap<MethodCall,String>();
    private static Map<MethodCallPart,String> fineSources = new HashMap<MethodCallPart,String>();
    private static Map<MethodCallPart,String> fineSinks = new HashMap<MethodCallPart,String>();
    /**
     * Maps each sink label to the array of source labels that may flow into it. Both print methods
     * share it, so a label written by both keeps only the later array.
     */
    private static Map<String, String[]> map = new HashMap<String, String[]>();

    public static void main(String[] args) throws ClassHierarchyException, IOException, GraphIntegrity.UnsoundGraphException, CancelException {
        // fine-grained analysis without exception analysis
        System.out.println("=== Analysis without exceptions ===");
        IOAnalysisSetup setupWithoutExceptions = buildSetup(
                CLASSPATH, ENTRY_POINT, ioSpec, SDGBuilder.ExceptionAnalysis.IGNORE_ALL);
        IOAnalysis analysisWithoutExceptions = new IOAnalysis(setupWithoutExceptions);
        // The fine-grained factory makes a report keyed by MethodCallPart, matching what
        // printFineReport expects.
        IOAnalysisReport<MethodCallPart> repWOExc = analysisWithoutExceptions.runAndBuildReport(
                IOAnalysisReport.Factory.FINE_GRAINED);
        printFineReport(analysisWithoutExceptions.getProgram(), repWOExc);
        System.out.println("===================================");
    }

    /**
     * You can use the following two methods to print reports of different granularities.
     *
     */
    private static void printCoarseReport(IOAnalysisReport<MethodCall> rep) {
    	// Labels follow the order in which rep returns the sources and sinks; for example, the
    	// third source becomes Source2.
    	int sourceIndex = 0;
    	int sinkIndex = 0;

        System.out.println("\nIdentified the following sources:");
        for (MethodCall callSrc : rep.getSources()) {
        	sources.put(callSrc,"Source"+sourceIndex);
        	sourceIndex++;
        }
        // This walks the HashMap key set, so lines appear in hash order rather than label order,
        // and any entries left from earlier calls are printed as well.
        for (MethodCall key: sources.keySet()) {
        	System.out.println(sources.get(key)+" : "+key);
        }
        System.out.println("\nIdentified the following sinks:");
        for (MethodCall callSnk : rep.getSinks()) {
        	sinks.put(callSnk,"Sink"+sinkIndex);
        	sinkIndex++;
        }
        for (MethodCall key: sinks.keySet()) {
        	System.out.println(sinks.get(key)+" : "+key);
        }
        System.out.println("\n*** Flows ***");
        // With zero flows the per-sink loop is skipped, so the table below shows only entries that
        // are already in map.
        if (rep.getNumberOfFlows() != 0) {
            System.out.println(String.format("Found %d possible flow(s).", rep.getNumberOfFlows()));

            // The array is sized by getNumberOfInfluencers and filled once for each source where
            // mayFlowFromTo holds, so this relies on those two counts being equal.
            for (MethodCall callSnk : rep.getSinks()) {
                int noInfluencers = rep.getNumberOfInfluencers(callSnk);
                String [] listOfSources = new String[noInfluencers];
                int currSource = 0;
                if (noInfluencers != 0) {
                    System.out.print(String.format("Sink '%s' may be influenced by the following %d source(s):", sinks.get(callSnk), noInfluencers));
                    for (MethodCall callSrc : rep.getSources()) {
                        if (rep.mayFlowFromTo(callSrc,callSnk)) {
                        	System.out.print(" "+sources.get(callSrc));
                        	listOfSources[currSource++] = sources.get(callSrc);
                        }
                    }
                    System.out.println("");
                } else {
                    System.out.println(String.format("Sink '%s' is not influenced by any sources.", sinks.get(callSnk)));
                }
                // A sink with no influencers is stored with an empty array, so it shows in the
                // table with no sources after the colon.
                map.put(sinks.get(callSnk), listOfSources);
            }
        } else {
        	System.out.println("No flows found.");
        }
        
        // Each line names a sink followed by its sources; for example, Sink1 reached from Source0
        // and Source2 prints as "Sink1 : Source0 Source2 ".
        System.out.println("\n*** Table ***");
        for (String sink : map.keySet()){
        	System.out.print(sink+" : ");
        	String[] sourceList = map.get(sink);
        	for(int i = 0; i < sourceList.length; i++){
        		System.out.print(sourceList[i]+" ");
        	}
        	System.out.println("");
        }
        // The coarse label maps and the sink table are exported through StaticAnalysis.
        StaticAnalysis.exportXML(sources,sinks,map);
    }

    /**
     * Follows the same steps as the coarse report but uses MethodCallPart keys and prints each
     * influencing source on its own line.
     */
    private static void printFineReport(SDGProgram p, IOAnalysisReport<MethodCallPart> rep) {
        int sourceIndex = 0;
        int sinkIndex = 0;
        System.out.println("\nIdentified the following sources:");
        for (MethodCallPart callSrc : rep.getSources()) {
        	fineSources.put(callSrc,"Source"+sourceIndex);
        	sourceIndex++;
        }
        for (MethodCallPart key: fineSources.keySet()) {
        	System.out.println(fineSources.get(key)+" : "+key);
        }
        System.out.println("\nIdentified the following sinks:");
        for (MethodCallPart callSnk : rep.getSinks()) {
        	fineSinks.put(callSnk,"Sink"+sinkIndex);
        	sinkIndex++;
        }
        for (MethodCallPart key: fineSinks.keySet()) {
        	System.out.println(fineSinks.get(key)+" : "+key);
        }
        System.out.println("\n*** Flows ***");
        if (rep.getNumberOfFlows() != 0) {
            System.out.println(String.format("Found %d possible flow(s).", rep.getNumberOfFlows()));

            for (MethodCallPart callSnk : rep.getSinks()) {
                int noInfluencers = rep.getNumberOfInfluencers(callSnk);
                String [] listOfSources = new String[noInfluencers];
                int currSource = 0;
                if (noInfluencers != 0) {
                    System.out.println(String.format("Sink '%s' may be influenced by the following %d source(s):", fineSinks.get(callSnk), noInfluencers));
                    for (MethodCallPart callSrc : rep.getSources()) {
                        if (rep.mayFlowFromTo(callSrc,callSnk)) {
                        	System.out.println(" "+fineSources.get(callSrc));
                        	listOfSources[currSource++] = fineSources.get(callSrc);
                        }
                    }
                    System.out.println("");
                } else {
                    System.out.println(String.format("Sink '%s' is not influenced by any sources.", fineSinks.get(callSnk)));
                }
                map.put(fineSinks.get(callSnk), listOfSources);

            }
        } else {
        	System.out.println("No flows found.");
        }

        System.out.println("\n*** Table ***");
        for (String sink : map.keySet()){
        	System.out.print(sink+" : ");
        	String[] sourceList = map.get(sink);
        	for(int i = 0; i < sourceList.length; i++){
        		System.out.print(sourceList[i]+" ");
        	}
        	System.out.println("");
        }
        // This export takes the program, an output file path, the full report and the fine label
        // maps, but not the sink table.
        StaticAnalysis.exportXML(p, "/tmp/report.xml", rep, fineSources, fineSinks);
    }

    /**
     * Sorts the given instructions by the signature of their owning method and then by bytecode index,
     * e.g. for printing a chop.
     */
    private static List<SDGInstruction> prepareChop(Set<SDGInstruction> c) {
        // Orders by the owning method's bytecode signature string, compared lexicographically,
        // then by bytecode index within the same method.
        Comparator<SDGInstruction> comp = new Comparator<SDGInstruction>() {

            @Override
            public int compare(SDGInstruction i1, SDGInstruction i2) {
            int crit0 = i1.getOwningMethod().getSignature().toBCString().compareTo(
                    i2.getOwningMethod().getSignature().toBCString());
            if (crit0 != 0) return crit0;
            return i1.getBytecodeIndex() - i2.getBytecodeIndex();
            }
        };

        // The set is copied into a list so it can be sorted, and the set passed in is left as it
        // was.
        List<SDGInstruction> ret = new ArrayList<>(c);
        Collections.sort(ret, comp);
        return ret;
    }
}
