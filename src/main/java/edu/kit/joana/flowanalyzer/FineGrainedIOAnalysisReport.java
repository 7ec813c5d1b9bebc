package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.util.Pair;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A report with one endpoint per point of interest of a call: a flow between two call parts
 * counts for every source and sink MethodCallPart with those call parts.
 */
public class FineGrainedIOAnalysisReport extends AbstractIOAnalysisReport<MethodCallPart> {

	public FineGrainedIOAnalysisReport(IOAnalysisSetup setup, Set<MethodCall> sources, Set<MethodCall> sinks,
			Collection<IIllegalFlow<SDGProgramPart>> flows) {
		super(partsOf(sources, setup.getSources()), partsOf(sinks, setup.getSinks()));
		for (IIllegalFlow<SDGProgramPart> flow : flows) {
			for (MethodCallPart src : getSources()) {
				if (src.getCallPart().equals(flow.getSource())) {
					for (MethodCallPart snk : getSinks()) {
						if (snk.getCallPart().equals(flow.getSink())) {
							this.flows.add(Pair.pair(src, snk));
						}
					}
				}
			}
		}
	}

	private static Set<MethodCallPart> partsOf(Set<MethodCall> calls, ConcretePOISpec spec) {
		final Set<MethodCallPart> ret = new LinkedHashSet<>();
		for (MethodCall call : calls) {
			ret.addAll(IOAnalysis.pointsOfInterest(call, spec));
		}
		return ret;
	}
}
