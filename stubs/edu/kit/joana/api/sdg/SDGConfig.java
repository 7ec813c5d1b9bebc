/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

import com.ibm.wala.ipa.callgraph.pruned.PruningPolicy;

import edu.kit.joana.util.Stubs;
import edu.kit.joana.wala.core.SDGBuilder;
import edu.kit.joana.wala.util.pointsto.ObjSensZeroXCFABuilder;

/**
 * What to analyse and how. The stand-in has one exception analysis, points-to precision and field
 * propagation each, and always analyses against the running JDK without a natives file; those
 * settings are taken and kept, and change nothing.
 */
public class SDGConfig {

	private final String classPath;
	private final String entryMethod;
	private final Stubs stubs;
	private SDGBuilder.PointsToPrecision pointsToPrecision;
	private SDGBuilder.ExceptionAnalysis exceptionAnalysis;
	private SDGBuilder.FieldPropagation fieldPropagation;
	private String nativesXML;
	private ObjSensZeroXCFABuilder.MethodFilter methodFilter;
	private PruningPolicy pruningPolicy;

	/**
	 * @param classPath the application's class path, entries separated by the path separator
	 * @param entryMethod the entry method, as "p.q.C.name(desc)ret"
	 */
	public SDGConfig(String classPath, String entryMethod, Stubs stubs) {
		this.classPath = classPath;
		this.entryMethod = entryMethod;
		this.stubs = stubs;
	}

	public String getClassPath() {
		return classPath;
	}

	public String getEntryMethod() {
		return entryMethod;
	}

	public void setPointsToPrecision(SDGBuilder.PointsToPrecision pointsToPrecision) {
		this.pointsToPrecision = pointsToPrecision;
	}

	public void setExceptionAnalysis(SDGBuilder.ExceptionAnalysis exceptionAnalysis) {
		this.exceptionAnalysis = exceptionAnalysis;
	}

	public void setFieldPropagation(SDGBuilder.FieldPropagation fieldPropagation) {
		this.fieldPropagation = fieldPropagation;
	}

	public void setNativesXML(String nativesXML) {
		this.nativesXML = nativesXML;
	}

	public ObjSensZeroXCFABuilder.MethodFilter getMethodFilter() {
		return methodFilter;
	}

	public void setMethodFilter(ObjSensZeroXCFABuilder.MethodFilter methodFilter) {
		this.methodFilter = methodFilter;
	}

	/**
	 * Only the call graph nodes this policy keeps become procedures of the SDG.
	 */
	public PruningPolicy getPruningPolicy() {
		return pruningPolicy;
	}

	public void setPruningPolicy(PruningPolicy pruningPolicy) {
		this.pruningPolicy = pruningPolicy;
	}
}
