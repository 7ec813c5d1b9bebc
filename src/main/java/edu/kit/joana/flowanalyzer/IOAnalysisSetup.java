/*
 * Holds the inputs of one flow analysis (class path, entry method, exception mode and an already
 * unpacked source/sink specification) and turns them into an SDG build configuration. The
 * constructor widens the classes of interest with every class that declares a source or sink
 * method. buildSDGConfiguration feeds that set into the method filter and adds a pruning policy
 * that keeps application-loader nodes plus the exact source and sink methods. Because the
 * constructor reads the unpacked specification, IOSpecification.unpack must run before
 * construction.
 */
package edu.kit.joana.flowanalyzer;

import com.ibm.wala.ipa.callgraph.CGNode;
import com.ibm.wala.ipa.callgraph.pruned.ApplicationLoaderPolicy;
import com.ibm.wala.ipa.callgraph.pruned.PruningPolicy;
import com.ibm.wala.ipa.cha.ClassHierarchyException;

import edu.kit.joana.api.sdg.SDGConfig;
import edu.kit.joana.flowanalyzer.poispec.ConcretePOISpec;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;
import edu.kit.joana.ifc.sdg.util.JavaType;
import edu.kit.joana.util.Stubs;
import edu.kit.joana.wala.core.SDGBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class IOAnalysisSetup {

	private final String classPath;
	private final JavaMethodSignature entryPoint;
	private final SDGBuilder.ExceptionAnalysis excAnalysis;
	private final IOSpecification ioSpec;
	private final Set<JavaType> interestingClasses;

	public IOAnalysisSetup(String classPath,
			JavaMethodSignature entryPoint, SDGBuilder.ExceptionAnalysis excAnalysis,
			IOSpecification ioSpec, Set<JavaType> applicationClasses) {

		this.classPath = classPath;
		this.excAnalysis = excAnalysis;
		this.ioSpec = ioSpec;
		this.entryPoint = entryPoint;

		// Copies the application classes so that adding the declaring classes of source and sink
		// methods leaves the caller's set unchanged.
		this.interestingClasses = new HashSet<>(applicationClasses);
		this.interestingClasses.addAll(JavaMethodSignature.extractDeclaringClasses(ioSpec.getSourceMethods()));
		this.interestingClasses.addAll(JavaMethodSignature.extractDeclaringClasses(ioSpec.getSinkMethods()));
	}

	public Set<JavaType> getInterestingClasses() {
		return interestingClasses;
	}

	public String getClassPath() {
		return classPath;
	}

	public SDGBuilder.ExceptionAnalysis getExceptionAnalysis() {
		return excAnalysis;
	}

	public IOSpecification getIOSpec() {
		return ioSpec;
	}

	public ConcretePOISpec getSources() {
		return ioSpec.getSources();
	}

	public ConcretePOISpec getSinks() {
		return ioSpec.getSinks();
	}

	public Set<JavaMethodSignature> getSourceMethods() {
		return ioSpec.getSourceMethods();
	}

	public Set<JavaMethodSignature> getSinkMethods() {
		return ioSpec.getSinkMethods();
	}

	public JavaMethodSignature getEntryPoint() {
		return entryPoint;
	}

	public SDGConfig buildSDGConfiguration() throws ClassHierarchyException, IOException {
		SDGConfig config = new SDGConfig(getClassPath(), getEntryPoint().toBCString(), Stubs.JRE_15);
		config.setPointsToPrecision(SDGBuilder.PointsToPrecision.INSTANCE_BASED);
		config.setMethodFilter(new ClassSpecificMethodFilter(getInterestingClasses(), 1));
		config.setExceptionAnalysis(getExceptionAnalysis());
		config.setFieldPropagation(SDGBuilder.FieldPropagation.OBJ_GRAPH);
		config.setNativesXML(null);

		// Merges the source and sink signatures once, outside the policy, so each check is a
		// single set lookup.
		final Set<JavaMethodSignature> endPointReferences = new HashSet<>(getSourceMethods());
		endPointReferences.addAll(getSinkMethods());

		// keep application code and the source/sink methods themselves
		config.setPruningPolicy(new PruningPolicy() {

			@Override
			public boolean check(CGNode n) {
				// A call-graph node survives pruning if the application loader policy accepts it,
				// or if its signature, parsed back into a JavaMethodSignature, is one of the
				// source or sink methods; every other node is pruned.
				if (ApplicationLoaderPolicy.INSTANCE.check(n)) {
					return true;
				} else {
					if (endPointReferences.contains(JavaMethodSignature
							.fromString(n.getMethod().getReference().getSignature()))) {
						return true;
					} else {
						return false;
					}
				}
			}
		});


		return config;
	}


}
