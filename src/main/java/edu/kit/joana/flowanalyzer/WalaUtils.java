package edu.kit.joana.flowanalyzer;

import com.ibm.wala.classLoader.IClass;
import com.ibm.wala.core.util.config.AnalysisScopeReader;
import com.ibm.wala.ipa.callgraph.AnalysisScope;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.ipa.cha.ClassHierarchyFactory;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.util.config.FileOfClasses;

import edu.kit.joana.ifc.sdg.util.JavaType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Class hierarchy helpers for setting up an analysis.
 */
public final class WalaUtils {

	private static final String EXCLUSIONS = "Java60RegressionExclusions.txt";

	private WalaUtils() {
	}

	/**
	 * Builds the class hierarchy of the given class path (application) and the running JDK
	 * (primordial), leaving out the classes WALA's bundled regression exclusions name.
	 */
	public static IClassHierarchy buildCHA(String classPath) throws ClassHierarchyException, IOException {
		AnalysisScope scope = AnalysisScopeReader.instance.makeJavaBinaryAnalysisScope(classPath, null);
		try (InputStream in = AnalysisScopeReader.class.getClassLoader().getResourceAsStream(EXCLUSIONS)) {
			if (in == null) {
				throw new IOException("WALA resource not found: " + EXCLUSIONS);
			}
			scope.setExclusions(new FileOfClasses(in));
		}
		return ClassHierarchyFactory.make(scope);
	}

	/**
	 * The classes of the application loader, i.e. those found on the analysed class path.
	 */
	public static Set<JavaType> collectApplicationClasses(IClassHierarchy cha) {
		Set<JavaType> ret = new HashSet<>();
		for (IClass c : cha) {
			if (c.getClassLoader().getReference().equals(ClassLoaderReference.Application)) {
				ret.add(JavaType.parseSingleTypeFromString(c.getName().toString()));
			}
		}
		return ret;
	}
}
