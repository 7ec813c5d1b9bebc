package edu.kit.joana.flowanalyzer;

import com.ibm.wala.classLoader.IMethod;

import edu.kit.joana.ifc.sdg.util.JavaType;
import edu.kit.joana.wala.util.pointsto.ObjSensZeroXCFABuilder;

import java.util.Set;

/**
 * Engages object sensitivity for the methods declared in the given classes; other methods fall
 * back to call strings of length k.
 */
public class ClassSpecificMethodFilter implements ObjSensZeroXCFABuilder.MethodFilter {

	private final Set<JavaType> classes;
	private final int k;

	public ClassSpecificMethodFilter(Set<JavaType> classes, int k) {
		this.classes = classes;
		this.k = k;
	}

	@Override
	public boolean engageObjectSensitivity(IMethod m) {
		return classes.contains(JavaType.parseSingleTypeFromString(m.getDeclaringClass().getName().toString()));
	}

	@Override
	public int getFallbackCallsiteSensitivity() {
		return k;
	}
}
