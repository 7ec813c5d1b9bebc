package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGCallPart;
import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A report with one endpoint per call: a flow between two call parts counts for every source and
 * sink call whose instruction owns them.
 */
public class CoarseGrainedIOAnalysisReport implements IOAnalysisReport<MethodCall> {

	private final Set<MethodCall> sources;
	private final Set<MethodCall> sinks;
	private final Set<Pair<MethodCall, MethodCall>> flows = new LinkedHashSet<>();

	public CoarseGrainedIOAnalysisReport(Set<MethodCall> sources, Set<MethodCall> sinks,
			Collection<IIllegalFlow<SDGProgramPart>> flows) {
		this.sources = Collections.unmodifiableSet(sources);
		this.sinks = Collections.unmodifiableSet(sinks);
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

	@Override
	public boolean mayFlowFromTo(MethodCall source, MethodCall sink) {
		return flows.contains(Pair.pair(source, sink));
	}

	@Override
	public int getNumberOfInfluenced(MethodCall source) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, source, Pair.Component.FIRST);
	}

	@Override
	public int getNumberOfInfluencers(MethodCall sink) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, sink, Pair.Component.SECOND);
	}

	@Override
	public int getNumberOfFlows() {
		return flows.size();
	}

	@Override
	public Set<MethodCall> getSinks() {
		return sinks;
	}

	@Override
	public Set<MethodCall> getSources() {
		return sources;
	}

	@Override
	public Iterator<Pair<MethodCall, MethodCall>> iterator() {
		return Collections.unmodifiableSet(flows).iterator();
	}
}
