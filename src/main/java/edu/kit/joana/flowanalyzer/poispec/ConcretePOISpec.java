package edu.kit.joana.flowanalyzer.poispec;

import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.types.TypeReference;

import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * A resolved spec: its methods and, per method, the parameter numbers (0 the receiver, 1..n the
 * declared parameters) and whether the return value are points of interest. Only parts the method
 * has are recorded.
 */
public class ConcretePOISpec {

	private final Map<JavaMethodSignature, IMethod> methods = new LinkedHashMap<>();
	private final Map<JavaMethodSignature, SortedSet<Integer>> params = new LinkedHashMap<>();
	private final Set<JavaMethodSignature> returns = new HashSet<>();

	public Set<JavaMethodSignature> getMethods() {
		return Collections.unmodifiableSet(methods.keySet());
	}

	/**
	 * The parameter numbers of m that are points of interest, ascending; empty if m is not in this
	 * spec.
	 */
	public SortedSet<Integer> getParams(JavaMethodSignature m) {
		SortedSet<Integer> ret = params.get(m);
		return ret == null ? Collections.<Integer>emptySortedSet() : Collections.unmodifiableSortedSet(ret);
	}

	/**
	 * Whether the return value of m is a point of interest; never for a void method.
	 */
	public boolean hasReturn(JavaMethodSignature m) {
		return returns.contains(m);
	}

	static JavaMethodSignature signatureOf(IMethod m) {
		return JavaMethodSignature.fromString(m.getReference().getSignature());
	}

	void add(IMethod m) {
		JavaMethodSignature sig = signatureOf(m);
		methods.put(sig, m);
		params.putIfAbsent(sig, new TreeSet<Integer>());
	}

	/**
	 * Makes the given parameters and, if ret, the return value points of interest of every method,
	 * skipping what a method lacks.
	 */
	void choose(Collection<Integer> ps, boolean ret) {
		for (Map.Entry<JavaMethodSignature, IMethod> e : methods.entrySet()) {
			IMethod m = e.getValue();
			int declared = m.getReference().getNumberOfParameters();
			for (int p : ps) {
				if (p <= declared && (p > 0 || p == 0 && !m.isStatic())) {
					params.get(e.getKey()).add(p);
				}
			}
			if (ret && !m.getReturnType().equals(TypeReference.Void)) {
				returns.add(e.getKey());
			}
		}
	}

	/**
	 * Adds the methods of other with their parts, merging the parts of methods in both.
	 */
	void addAll(ConcretePOISpec other) {
		for (IMethod m : other.methods.values()) {
			add(m);
		}
		for (Map.Entry<JavaMethodSignature, SortedSet<Integer>> e : other.params.entrySet()) {
			params.get(e.getKey()).addAll(e.getValue());
		}
		returns.addAll(other.returns);
	}

	/**
	 * Drops the methods that match drop, with their parts.
	 */
	void removeIf(Predicate<IMethod> drop) {
		methods.values().removeIf(drop);
		params.keySet().retainAll(methods.keySet());
		returns.retainAll(methods.keySet());
	}
}
