package edu.kit.joana.flowanalyzer.poispec;

import com.ibm.wala.classLoader.IClass;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.types.TypeReference;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;

/**
 * A set of methods, named by type, name and set operations, together with the parts of those
 * methods that are points of interest. The parts chosen on a spec apply to every method it names,
 * on top of those its operands chose; unpack resolves it against a class hierarchy.
 */
public abstract class AbstractPOISpec {

	private final Set<Integer> params = new TreeSet<>();
	private boolean ret;
	private ConcretePOISpec unpacked;

	/**
	 * The methods this spec names, with the parts its operands chose.
	 */
	abstract ConcretePOISpec methods(IClassHierarchy cha);

	private ConcretePOISpec resolve(IClassHierarchy cha) {
		ConcretePOISpec spec = methods(cha);
		spec.choose(params, ret);
		return spec;
	}

	/**
	 * The public methods declared in type t (as "Lp/q/C") and in its subtypes, classes and
	 * interfaces alike. Only public ones, since a type's points of interest are what its callers
	 * can call: non-public helpers would turn calls inside library code into extra endpoints.
	 */
	public static AbstractPOISpec byType(final String t) {
		return new AbstractPOISpec() {
			@Override
			ConcretePOISpec methods(IClassHierarchy cha) {
				ConcretePOISpec spec = new ConcretePOISpec();
				IClass type = cha.lookupClass(TypeReference.findOrCreate(ClassLoaderReference.Application, t));
				if (type != null) {
					for (IClass c : cha) {
						if (cha.isAssignableFrom(type, c)) {
							for (IMethod m : c.getDeclaredMethods()) {
								if (m.isPublic()) {
									spec.add(m);
								}
							}
						}
					}
				}
				return spec;
			}
		};
	}

	/**
	 * All constructors in the class hierarchy.
	 */
	public static AbstractPOISpec constructors() {
		return new AbstractPOISpec() {
			@Override
			ConcretePOISpec methods(IClassHierarchy cha) {
				ConcretePOISpec spec = new ConcretePOISpec();
				for (IClass c : cha) {
					for (IMethod m : c.getDeclaredMethods()) {
						if (m.isInit()) {
							spec.add(m);
						}
					}
				}
				return spec;
			}
		};
	}

	/**
	 * The methods of this spec with the given name.
	 */
	public AbstractPOISpec hasMethodName(final String name) {
		return then((spec, cha) -> spec.removeIf(m -> !m.getName().toString().equals(name)));
	}

	/**
	 * The methods of this spec and of other.
	 */
	public AbstractPOISpec addAll(final AbstractPOISpec other) {
		return then((spec, cha) -> spec.addAll(other.resolve(cha)));
	}

	/**
	 * The methods of this spec that other does not name.
	 */
	public AbstractPOISpec exclude(final AbstractPOISpec other) {
		return then((spec, cha) -> {
			Set<?> drop = other.resolve(cha).getMethods();
			spec.removeIf(m -> drop.contains(ConcretePOISpec.signatureOf(m)));
		});
	}

	/**
	 * A spec that resolves this one and then changes the result by step.
	 */
	private AbstractPOISpec then(final BiConsumer<ConcretePOISpec, IClassHierarchy> step) {
		return new AbstractPOISpec() {
			@Override
			ConcretePOISpec methods(IClassHierarchy cha) {
				ConcretePOISpec spec = AbstractPOISpec.this.resolve(cha);
				step.accept(spec, cha);
				return spec;
			}
		};
	}

	/**
	 * Makes the parameters with the given numbers (0 the receiver, 1..n the declared parameters)
	 * points of interest; a number a method lacks is skipped.
	 */
	public AbstractPOISpec addParams(int... ps) {
		for (int p : ps) {
			params.add(p);
		}
		return this;
	}

	/**
	 * Makes the return value a point of interest, for the methods that return one.
	 */
	public AbstractPOISpec addReturn() {
		ret = true;
		return this;
	}

	public void unpack(IClassHierarchy cha) {
		unpacked = resolve(cha);
	}

	/**
	 * The spec resolved by the last unpack.
	 */
	public ConcretePOISpec getUnpacked() {
		if (unpacked == null) {
			throw new IllegalStateException("unpack has not been called");
		}
		return unpacked;
	}
}
