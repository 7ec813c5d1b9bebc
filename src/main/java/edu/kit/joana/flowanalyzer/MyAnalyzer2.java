/*
 * Runs one fine-grained flow analysis of a fixed application from a fixed entry method with
 * exceptions ignored, then prints and exports what it finds. buildSetup builds a class hierarchy,
 * unpacks the source/sink specification against it and wraps everything in an IOAnalysisSetup.
 * main passes that setup to IOAnalysis and hands the resulting report to printFineReport. The
 * printers give each source and sink a running label, list the influencing sources per sink, fill
 * the static sink-to-sources table and export the result as XML.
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

public class MyAnalyzer2 {

	/**
	 * Sources are the return values of getData calls on the connection type; sinks are the
	 * Mail.send parameters that addParams(6) selects.
	 */
	private static IOSpecification ioSpec = 
			new IOSpecification(
					AbstractPOISpec.byType("Lcom/restfb/Connection").hasMethodName("getData").addReturn(),
					AbstractPOISpec.byType("Ledu/tum/cs/www22/complianceapp/network/Mail").hasMethodName("send").addParams(6));
	
	private static final String CLASSPATH =
			"/home/user/pecworkspace/BirthdayCalendar/build/classes:/home/user/apache-tomcat-8.0.0-RC5/lib/servlet-api.jar:/home/user/apache-tomcat-8.0.0-RC5/lib/catalina.jar:/home/user/pecworkspace/BirthdayCalendar/WebContent/WEB-INF/lib/restfb-1.6.11.jar";

	private static final JavaMethodSignature ENTRY_POINT =
			JavaMethodSignature.fromString("edu.tum.cs.www22.complianceapp.friendlist.Main.doGet(Ljavax/servlet/http/HttpServletRequest;Ljavax/servlet/http/HttpServletResponse;)V");
	
	/**
	 * Map each endpoint to its printed label, e.g. Source0 or Sink1; coarse and fine reports keep
	 * separate maps, which persist across calls within one run.
	 */
	private static Map<MethodCall,String> sources = new HashMap<MethodCall,String>();
	private static Map<MethodCall,String> sinks = new HashMap<MethodCall,String>();
	
	private static Map<MethodCallPart,String> fineSources = new HashMap<MethodCallPart,String>();
	private static Map<MethodCallPart,String> fineSinks = new HashMap<MethodCallPart,String>();
	
	/**
	 * Maps a sink label to the labels of the sources that may reach it. Both printers share it, so
	 * an entry with the same label is overwritten.
	 */
	private static Map<String,String[]> map = new HashMap<String,String[]>();
	
	public static IOAnalysisSetup buildSetup(String classPath,
			JavaMethodSignature entryPoint, IOSpecification ioSpec, SDGBuilder.ExceptionAnalysis exc)
			throws ClassHierarchyException, IOException {

		// The specification has to be unpacked against this hierarchy before the setup is built,
		// because the IOAnalysisSetup constructor reads the unpacked source and sink methods.
		final IClassHierarchy cha = WalaUtils.buildCHA(classPath);

		ioSpec.unpack(cha);

		return new IOAnalysisSetup(classPath, entryPoint, exc, ioSpec,
				WalaUtils.collectApplicationClasses(cha));
	}

	public static void main(String[] args) throws ClassHierarchyException, IOException, GraphIntegrity.UnsoundGraphException, CancelException {
		
		System.out.println("=== Analysis without exceptions ===");
		final IOAnalysisSetup setupWithoutExceptions = buildSetup(CLASSPATH, ENTRY_POINT, ioSpec, SDGBuilder.ExceptionAnalysis.IGNORE_ALL);

		final IOAnalysis anaWithoutExceptions = new IOAnalysis(setupWithoutExceptions);
		final IOAnalysisReport<MethodCallPart> repWOExc = anaWithoutExceptions.runAndBuildReport(IOAnalysisReport.Factory.FINE_GRAINED);
		printFineReport(anaWithoutExceptions.getProgram(), repWOExc);

		System.out.println("===================================");
		
	}
	
	/**
	 * Coarse variant: prints sources, sinks and the influencers of each sink without chops, then
	 * exports the label maps and the table through the XML exporter.
	 */
	private static void printCoarseReport(IOAnalysisReport<MethodCall> rep)
	{
		// Labels follow the report's set iteration order, while the listing loops walk a HashMap,
		// so the printed order need not match the label numbers.
		int sourceIndex = 0;
		int sinkIndex = 0;
		
		System.out.println("\nIdentified the following sources:");
		for (final MethodCall callSrc : rep.getSources()) {
			sources.put(callSrc, new StringBuilder("Source").append(sourceIndex).toString());
			sourceIndex++;
	    }
		
		for (MethodCall i : sources.keySet()) {
		    System.out.println(sources.get(i) + " : " + i);
		}
		
		System.out.println("\nIdentified the following sinks:");
		for (final MethodCall callSnk : rep.getSinks()) {
		       sinks.put(callSnk, new StringBuilder("Sink").append(sinkIndex).toString());
		       sinkIndex++;
		}
		
		for (MethodCall i : sinks.keySet()) {
		    System.out.println(sinks.get(i) + " : " + i);
		}
		
		System.out.println("\n*** Flows ***");
		
		// Check for possible flows
		if(rep.getNumberOfFlows() != 0) // if 0, no flows present
		{
			System.out.println(String.format("Found %d possible flow(s).", rep.getNumberOfFlows()));

			for (final MethodCall callSnk : rep.getSinks()) {
				final int noInfluencers = rep.getNumberOfInfluencers(callSnk);
				// Sized by getNumberOfInfluencers; the fill loop assumes mayFlowFromTo holds for
				// exactly that many sources, e.g. 2 influencers fill slots 0 and 1.
				String[] listOfSources = new String[noInfluencers]; // list of sources that influence the sink
				int currSource = 0; //index for listOfSources
				if (noInfluencers == 0) {
					System.out.println(String.format("Sink '%s' is not influenced by any sources.", sinks.get(callSnk)));
				} else {
					System.out.print(String.format("Sink '%s' may be influenced by the following %d source(s):", sinks.get(callSnk), noInfluencers));
					for (final MethodCall callSrc : rep.getSources()) {
						if (rep.mayFlowFromTo(callSrc, callSnk)) {
							System.out.print(new StringBuilder(" ").append(sources.get(callSrc)).toString());
							listOfSources[currSource++] = sources.get(callSrc);
						}
					}
					System.out.println("");
				}
				// A sink without influencers still gets an empty array, so it appears in the table
				// with no sources.
				map.put(sinks.get(callSnk), listOfSources);
			}
		}else{
			System.out.println("No flows found.");
		}
		
		System.out.println("\n*** Table ***");
		// Data structure containing the edge information
	    // key = sink
	    // value = sources
	    for (String sink : map.keySet()) {
		    System.out.print(sink + " : ");
		    String[] sourceList = map.get(sink);
		    for (int i = 0; i < sourceList.length; i++) {
		    	System.out.print(sourceList[i] + " ");
		    }
		    System.out.println("");
		}
	    
	    // Export results in XML format
	    StaticAnalysis.exportXML(sources, sinks, map);		
	}
	
	/**
	 * Fine variant: uses the same labelling and table as the coarse printer, but for each flowing
	 * pair it also prints the instruction chop, and it exports to a fixed file path.
	 */
	private static void printFineReport(SDGProgram p, IOAnalysisReport<MethodCallPart> rep) {

		int sourceIndex = 0;
		int sinkIndex = 0;
		
		System.out.println("\nIdentified the following sources:");
		for (final MethodCallPart callSrc : rep.getSources()) {
			fineSources.put(callSrc, new StringBuilder("Source").append(sourceIndex).toString());
			sourceIndex++;
	    }
		
		for (MethodCallPart i : fineSources.keySet()) {
		    System.out.println(fineSources.get(i) + " : " + i);
		}
		
		System.out.println("\nIdentified the following sinks:");
		for (final MethodCallPart callSnk : rep.getSinks()) {
			fineSinks.put(callSnk, new StringBuilder("Sink").append(sinkIndex).toString());
			sinkIndex++;
		}
		
		for (MethodCallPart i : fineSinks.keySet()) {
		    System.out.println(fineSinks.get(i) + " : " + i);
		}
		
		System.out.println("\n*** Flows ***");
		
		// Check for possible flows
		if(rep.getNumberOfFlows() != 0) // if 0, no flows present
		{
			System.out.println(String.format("Found %d possible flow(s).", rep.getNumberOfFlows()));

			for (final MethodCallPart callSnk : rep.getSinks()) {
				final int noInfluencers = rep.getNumberOfInfluencers(callSnk);
				// Follows the same sizing rule as the coarse printer, with one slot per source
				// that mayFlowFromTo accepts.
				String[] listOfSources = new String[noInfluencers]; // list of sources that influence the sink
				int currSource = 0; //index for listOfSources
				if (noInfluencers == 0) {
					System.out.println(String.format("Sink '%s' is not influenced by any sources.", fineSinks.get(callSnk)));
				} else {
					System.out.println(String.format("Sink '%s' may be influenced by the following %d source(s):", fineSinks.get(callSnk), noInfluencers));
					for (final MethodCallPart callSrc : rep.getSources()) {
						if (rep.mayFlowFromTo(callSrc, callSnk)) {
							System.out.println(new StringBuilder(" ").append(fineSources.get(callSrc)).toString());
							System.out.println("Chop: ");
							// Computes the instruction chop between the source and sink call parts
							// and prints it in the order that prepareChop gives.
							List<SDGInstruction> chop = prepareChop(p.computeInstructionChop(callSrc.getCallPart(), callSnk.getCallPart()));
							for (SDGInstruction i : chop){
								System.out.println(i);
							}
							listOfSources[currSource++] = fineSources.get(callSrc);
						}
					}
					System.out.println("");					
				}
				map.put(fineSinks.get(callSnk), listOfSources);
			}
		}else{
			System.out.println("No flows found.");
		}
		
		System.out.println("\n*** Table ***");
		// Data structure containing the edge information
	    // key = sink
	    // value = sources
	    for (String sink : map.keySet()) {
		    System.out.print(sink + " : ");
		    String[] sourceList = map.get(sink);
		    for (int i = 0; i < sourceList.length; i++) {
		    	System.out.print(sourceList[i] + " ");
		    }
		    System.out.println("");
		}
	    
	    // Write results to file in XML format
	    StaticAnalysis.exportXML(p, "/tmp/report.xml", rep, fineSources, fineSinks);	
	}
	
	/**
	 * Turns the unordered chop into a list sorted by the owning method's bytecode signature
	 * string, then by bytecode index, so the same chop always prints in the same order; e.g. two
	 * instructions of one method at indices 4 and 17 come out 4, then 17.
	 */
	private static List<SDGInstruction> prepareChop(Set<SDGInstruction> c) {
		Comparator<SDGInstruction> comp = new Comparator<SDGInstruction>() {
			@Override
			public int compare(SDGInstruction i1, SDGInstruction i2) {
				int crit0 = i1.getOwningMethod().getSignature().toBCString().compareTo(
						i2.getOwningMethod().getSignature().toBCString());

				if (crit0 != 0) {
					return crit0;
				}

				// JVM bytecode indices are non-negative and below 65536, so this difference cannot
				// overflow.
				return i1.getBytecodeIndex() - i2.getBytecodeIndex();
			}
		};

		List<SDGInstruction> ret = new ArrayList<>(c);
		Collections.sort(ret, comp);

		return ret;
	}
}
