package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A report with one endpoint per point of interest of a call: a flow between two call parts
 * counts for every source and sink MethodCallPart with those call parts.
 */
public class FineGrainedIOAnalysisReport implements IOAnalysisReport<MethodCallPart> {

	private final Set<MethodCallPart> sources;
	private final Set<MethodCallPart> sinks;
	private final Set<Pair<MethodCallPart, MethodCallPart>> flows = new LinkedHashSet<>();

	public FineGrainedIOAnalysisReport(IOAnalysisSetup setup, Set<MethodCall> sources, Set<MethodCall> sinks,
			Collection<IIllegalFlow<SDGProgramPart>> flows) {
		this.sources = partsOf(sources, setup.getSources());
		this.sinks = partsOf(sinks, setup.getSinks());
		for (IIllegalFlow<SDGProgramPart> flow : flows) {
			for (MethodCallPart src : this.sources) {
				if (src.getCallPart().equals(flow.getSource())) {
					for (MethodCallPart snk : this.sinks) {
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
		return Collections.unmodifiableSet(ret);
	}

	@Override
	public boolean mayFlowFromTo(MethodCallPart source, MethodCallPart sink) {
		return flows.contains(Pair.pair(source, sink));
	}

	@Override
	public int getNumberOfInfluenced(MethodCallPart source) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, source, Pair.Component.FIRST);
	}

	@Override
	public int getNumberOfInfluencers(MethodCallPart sink) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, sink, Pair.Component.SECOND);
	}

	@Override
	public int getNumberOfFlows() {
		return flows.size();
	}

	@Override
	public Set<MethodCallPart> getSinks() {
		return sinks;
	}

	@Override
	public Set<MethodCallPart> getSources() {
		return sources;
	}

	@Override
	public Iterator<Pair<MethodCallPart, MethodCallPart>> iterator() {
		return Collections.unmodifiableSet(flows).iterator();
	}
}
