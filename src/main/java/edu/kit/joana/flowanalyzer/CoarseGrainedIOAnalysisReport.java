package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGCallPart;
import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.util.Pair;

import java.util.Collection;
import java.util.Set;

/**
 * A report with one endpoint per call: a flow between two call parts counts for every source and
 * sink call whose instruction owns them.
 */
public class CoarseGrainedIOAnalysisReport extends AbstractIOAnalysisReport<MethodCall> {

	public CoarseGrainedIOAnalysisReport(Set<MethodCall> sources, Set<MethodCall> sinks,
			Collection<IIllegalFlow<SDGProgramPart>> flows) {
		super(sources, sinks);
		for (IIllegalFlow<SDGProgramPart> flow : flows) {
			for (MethodCall src : sources) {
				if (src.getCallInstruction().equals(((SDGCallPart) flow.getSource()).getOwningCall())) {
					for (MethodCall snk : sinks) {
						if (snk.getCallInstruction().equals(((SDGCallPart) flow.getSink()).getOwningCall())) {
							this.flows.add(Pair.pair(src, snk));
						}
					}
				}
			}
		}
	}
}
