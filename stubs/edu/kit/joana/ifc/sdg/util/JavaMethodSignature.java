/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A method signature in the form "p.q.C.name(desc)ret", the form WALA's
 * MethodReference.getSignature() prints.
 */
public final class JavaMethodSignature {

	private final String declaringClass;
	private final String signature;

	private JavaMethodSignature(String declaringClass, String signature) {
		this.declaringClass = declaringClass;
		this.signature = signature;
	}

	/**
	 * Parses "p.q.C.name(desc)ret"; the class is everything before the last '.' ahead of '('.
	 */
	public static JavaMethodSignature fromString(String s) {
		int paren = s.indexOf('(');
		int dot = s.lastIndexOf('.', paren);
		if (paren < 0 || dot < 0) {
			throw new IllegalArgumentException("not a method signature: " + s);
		}
		return new JavaMethodSignature(s.substring(0, dot), s);
	}

	/**
	 * The signature of "public static void main(String[])" in the class with the given dotted name.
	 */
	public static JavaMethodSignature mainMethodOfClass(String className) {
		return fromString(className + ".main([Ljava/lang/String;)V");
	}

	public static Set<JavaType> extractDeclaringClasses(Collection<JavaMethodSignature> methods) {
		Set<JavaType> ret = new HashSet<>();
		for (JavaMethodSignature m : methods) {
			ret.add(m.getDeclaringType());
		}
		return ret;
	}

	public JavaType getDeclaringType() {
		return JavaType.parseSingleTypeFromString(declaringClass);
	}

	/**
	 * The method name with its descriptor, e.g. "read([B)I".
	 */
	public String getSelector() {
		return signature.substring(declaringClass.length() + 1);
	}

	/**
	 * The signature as given to fromString, e.g. "java.io.InputStream.read([B)I".
	 */
	public String toBCString() {
		return signature;
	}

	@Override
	public int hashCode() {
		return signature.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof JavaMethodSignature && signature.equals(((JavaMethodSignature) obj).signature);
	}

	@Override
	public String toString() {
		return signature;
	}
}
