/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project. The call graph and points-to sets are WALA's.
 */
package edu.kit.joana.wala.util.pointsto;

import com.ibm.wala.classLoader.CallSiteReference;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.classLoader.Language;
import com.ibm.wala.ipa.callgraph.AnalysisOptions;
import com.ibm.wala.ipa.callgraph.CGNode;
import com.ibm.wala.ipa.callgraph.Context;
import com.ibm.wala.ipa.callgraph.ContextSelector;
import com.ibm.wala.ipa.callgraph.IAnalysisCacheView;
import com.ibm.wala.ipa.callgraph.impl.ContextInsensitiveSelector;
import com.ibm.wala.ipa.callgraph.impl.Everywhere;
import com.ibm.wala.ipa.callgraph.propagation.InstanceKey;
import com.ibm.wala.ipa.callgraph.propagation.ReceiverInstanceContext;
import com.ibm.wala.ipa.callgraph.propagation.cfa.ZeroXCFABuilder;
import com.ibm.wala.ipa.callgraph.propagation.cfa.ZeroXInstanceKeys;
import com.ibm.wala.ipa.callgraph.propagation.cfa.nCFAContextSelector;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.util.intset.EmptyIntSet;
import com.ibm.wala.util.intset.IntSet;
import com.ibm.wala.util.intset.IntSetUtil;

/**
 * A call graph builder with allocation-site instance keys whose contexts come from a
 * {@link MethodFilter}: a callee with a receiver for which the filter engages object sensitivity is
 * analysed once per receiver allocation site; other application methods get call strings of the
 * filter's fallback length; everything else is context-insensitive.
 */
public class ObjSensZeroXCFABuilder extends ZeroXCFABuilder {

	/**
	 * Chooses the methods that are analysed object-sensitively.
	 */
	public interface MethodFilter {
		boolean engageObjectSensitivity(IMethod m);

		int getFallbackCallsiteSensitivity();
	}

	public ObjSensZeroXCFABuilder(IClassHierarchy cha, AnalysisOptions options, IAnalysisCacheView cache,
			MethodFilter filter) {
		super(Language.JAVA, cha, options, cache, new Selector(filter), null, ZeroXInstanceKeys.ALLOCATIONS);
	}

	private static final class Selector implements ContextSelector {

		private static final IntSet RECEIVER = IntSetUtil.make(new int[] { 0 });

		private final MethodFilter filter;
		private final ContextSelector callStrings;

		Selector(MethodFilter filter) {
			this.filter = filter;
			this.callStrings = new nCFAContextSelector(filter.getFallbackCallsiteSensitivity(),
					new ContextInsensitiveSelector());
		}

		@Override
		public Context getCalleeTarget(CGNode caller, CallSiteReference site, IMethod callee,
				InstanceKey[] actualParameters) {
			if (!callee.isStatic() && actualParameters != null && actualParameters.length > 0
					&& actualParameters[0] != null && filter.engageObjectSensitivity(callee)) {
				return new ReceiverInstanceContext(actualParameters[0]);
			}
			if (callee.getDeclaringClass().getClassLoader().getReference().equals(ClassLoaderReference.Application)) {
				return callStrings.getCalleeTarget(caller, site, callee, actualParameters);
			}
			return Everywhere.EVERYWHERE;
		}

		@Override
		public IntSet getRelevantParameters(CGNode caller, CallSiteReference site) {
			return site.isStatic() ? EmptyIntSet.instance : RECEIVER;
		}
	}
}
