/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.ifc.sdg.util;

/**
 * A class type, kept in bytecode form ("Lp/q/C").
 */
public final class JavaType {

	private final String bcName;

	private JavaType(String bcName) {
		this.bcName = bcName;
	}

	/**
	 * Accepts a class name in bytecode form ("Lp/q/C", a trailing ';' allowed) or in source form
	 * ("p.q.C").
	 */
	public static JavaType parseSingleTypeFromString(String s) {
		String name = s.endsWith(";") ? s.substring(0, s.length() - 1) : s;
		if (name.indexOf('.') >= 0 || !name.startsWith("L")) {
			name = "L" + name.replace('.', '/');
		}
		return new JavaType(name);
	}

	/**
	 * The name in bytecode form, e.g. "Ljava/io/InputStream".
	 */
	public String toBCString() {
		return bcName;
	}

	@Override
	public int hashCode() {
		return bcName.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof JavaType && bcName.equals(((JavaType) obj).bcName);
	}
}
