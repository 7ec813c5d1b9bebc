package edu.kit.joana.flowanalyzer;

import edu.kit.joana.util.Pair;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What both report granularities share: the endpoints and the flows between them as
 * (source, sink) pairs, counted with {@link IOAnalysisReport.Util}, so the number of influencers of
 * a sink is always the number of sources that may flow to it.
 */
abstract class AbstractIOAnalysisReport<M> implements IOAnalysisReport<M> {

	private final Set<M> sources;
	private final Set<M> sinks;
	/** Filled by the subclass's constructor. */
	protected final Set<Pair<M, M>> flows = new LinkedHashSet<>();

	AbstractIOAnalysisReport(Set<M> sources, Set<M> sinks) {
		this.sources = Collections.unmodifiableSet(sources);
		this.sinks = Collections.unmodifiableSet(sinks);
	}

	@Override
	public boolean mayFlowFromTo(M source, M sink) {
		return flows.contains(Pair.pair(source, sink));
	}

	@Override
	public int getNumberOfInfluenced(M source) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, source, Pair.Component.FIRST);
	}

	@Override
	public int getNumberOfInfluencers(M sink) {
		return IOAnalysisReport.Util.getNumberOfMatchers(flows, sink, Pair.Component.SECOND);
	}

	@Override
	public int getNumberOfFlows() {
		return flows.size();
	}

	@Override
	public Set<M> getSinks() {
		return sinks;
	}

	@Override
	public Set<M> getSources() {
		return sources;
	}

	@Override
	public Iterator<Pair<M, M>> iterator() {
		return Collections.unmodifiableSet(flows).iterator();
	}
}
