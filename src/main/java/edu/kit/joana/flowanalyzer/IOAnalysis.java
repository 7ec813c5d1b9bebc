package edu.kit.joana.flowanalyzer;

import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.util.CancelException;

import edu.kit.joana.api.IFCAnalysis;
import edu.kit.joana.api.sdg.SDGCall;
import edu.kit.joana.api.sdg.SDGCallPart;
import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs one IO analysis: builds the program, annotates the points of interest of every source and
 * sink call and hands the flows found to a report factory.
 */
public class IOAnalysis {

	private final IOAnalysisSetup setup;
	private SDGProgram program;

	public IOAnalysis(IOAnalysisSetup setup) {
		this.setup = setup;
	}

	public <M> IOAnalysisReport<M> runAndBuildReport(IOAnalysisReport.Factory<M> f)
			throws ClassHierarchyException, IOException, CancelException {
		program = SDGProgram.createSDGProgram(setup.buildSDGConfiguration());
		final IFCAnalysis ifc = new IFCAnalysis(program);
		final Set<MethodCall> sources = findCalls(setup.getSourceMethods());
		final Set<MethodCall> sinks = findCalls(setup.getSinkMethods());
		for (MethodCall call : sources) {
			for (MethodCallPart part : pointsOfInterest(call, setup.getSources())) {
				ifc.addSourceAnnotation(part.getCallPart());
			}
		}
		for (MethodCall call : sinks) {
			for (MethodCallPart part : pointsOfInterest(call, setup.getSinks())) {
				ifc.addSinkAnnotation(part.getCallPart());
			}
		}
		return f.create(setup, sources, sinks, ifc.doIFC());
	}

	/**
	 * The program of the last run, or null before the first one.
	 */
	public SDGProgram getProgram() {
		return program;
	}

	private Set<MethodCall> findCalls(Set<JavaMethodSignature> methods) {
		final Set<MethodCall> ret = new LinkedHashSet<>();
		for (JavaMethodSignature sig : methods) {
			for (SDGCall call : program.getCallsToMethod(sig)) {
				ret.add(new MethodCall(call, sig));
			}
		}
		return ret;
	}

	/**
	 * The parts of call that spec makes points of interest for its target; parts the call lacks
	 * are skipped.
	 */
	static List<MethodCallPart> pointsOfInterest(MethodCall call, ConcretePOISpec spec) {
		final List<MethodCallPart> ret = new ArrayList<>();
		final JavaMethodSignature target = call.getTargetSignature();
		for (int i : spec.getParams(target)) {
			final SDGCallPart param = call.getCallInstruction().getActualParameter(i);
			if (param != null) {
				ret.add(new MethodCallPart(call, param));
			}
		}
		final SDGCallPart result = call.getCallInstruction().getReturn();
		if (spec.hasReturn(target) && result != null) {
			ret.add(new MethodCallPart(call, result));
		}
		return ret;
	}
}
