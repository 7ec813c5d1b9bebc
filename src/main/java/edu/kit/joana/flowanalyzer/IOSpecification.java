/*
 * Pairs an abstract source specification with an abstract sink specification and exposes their
 * concrete forms. unpack resolves both against a class hierarchy, and the getters read the
 * unpacked results, so they belong after unpack.
 */
package edu.kit.joana.flowanalyzer;

import com.ibm.wala.ipa.cha.IClassHierarchy;

import edu.kit.joana.flowanalyzer.poispec.AbstractPOISpec;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

import java.util.Set;

class IOSpecification {

	private final AbstractPOISpec sources;
	private final AbstractPOISpec sinks;

	IOSpecification(AbstractPOISpec sourceMethods,
			AbstractPOISpec sinkMethods) {

		this.sources = sourceMethods;
		this.sinks = sinkMethods;
	}

	/**
	 * Unpacks sources before sinks, both against the same hierarchy.
	 */
	public void unpack(IClassHierarchy cha) {
		sources.unpack(cha);
		sinks.unpack(cha);
	}

	public ConcretePOISpec getSources() {
		return sources.getUnpacked();
	}

	public ConcretePOISpec getSinks() {
		return sinks.getUnpacked();
	}

	public Set<JavaMethodSignature> getSourceMethods() {
		return sources.getUnpacked().getMethods();
	}

	public Set<JavaMethodSignature> getSinkMethods() {
		return sinks.getUnpacked().getMethods();
	}

}
