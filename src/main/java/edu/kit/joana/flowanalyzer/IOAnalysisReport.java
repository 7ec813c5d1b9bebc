/*
 * Defines a queryable report of possible flows between source and sink endpoints of type M,
 * iterable as (source, sink) pairs. Factory turns the setup, the source and sink call sets and the
 * raw illegal flows into a report keyed either by whole method calls or by call parts. Util counts
 * the stored flows that have a given endpoint in a chosen pair component.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.util.Pair;

import java.util.Collection;
import java.util.Set;

public interface IOAnalysisReport<M> extends Iterable<Pair<M, M>> {

	public boolean mayFlowFromTo(M source, M sink);

	public int getNumberOfInfluenced(M source);

	public int getNumberOfInfluencers(M sink);

	public int getNumberOfFlows();

	public Set<M> getSinks();

	public Set<M> getSources();

	public static final class Util {
		/**
		 * Counts by a linear scan the flows whose component c equals endpoint; e.g. with flows
		 * {(a,x),(b,x),(a,y)}, endpoint x in the second component gives 2. An empty set gives 0.
		 */
		static <M> int getNumberOfMatchers(Set<Pair<M, M>> flows, M endpoint, Pair.Component c) {
			int ret = 0;
			for (Pair<M, M> flow : flows) {
				if (flow.componentEquals(c, endpoint)) {
					ret++;
				}
			}
			return ret;
		}
	}


	public static abstract class Factory<M> {

		/**
		 * Both instances are created once when Factory is initialised, and callers pass these
		 * shared constants to choose the report granularity.
		 */
		public static Factory<MethodCall> COARSE_GRAINED = coarseGrained();
		public static Factory<MethodCallPart> FINE_GRAINED = fineGrained();

		abstract IOAnalysisReport<M> create(
				IOAnalysisSetup setup,
				Set<MethodCall> sources,
				Set<MethodCall> sinks,
				Collection<IIllegalFlow<SDGProgramPart>> flows);


		private static Factory<MethodCall> coarseGrained() {
			return new Factory<MethodCall>() {
				IOAnalysisReport<MethodCall> create(
						IOAnalysisSetup setup,
						Set<MethodCall> sources,
						Set<MethodCall> sinks,
						Collection<IIllegalFlow<SDGProgramPart>> flows) {

					return new CoarseGrainedIOAnalysisReport(sources, sinks, flows);
				}
			};
		}

		private static Factory<MethodCallPart> fineGrained() {
			return new Factory<MethodCallPart>() {
				IOAnalysisReport<MethodCallPart> create(
						IOAnalysisSetup setup,
						Set<MethodCall> sources,
						Set<MethodCall> sinks,
						Collection<IIllegalFlow<SDGProgramPart>> flows) {

					return new FineGrainedIOAnalysisReport(setup, sources, sinks, flows);
				}
			};
		}
	}
}
