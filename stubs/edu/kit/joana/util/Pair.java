/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.util;

import java.util.Objects;

/**
 * An immutable pair; two pairs are equal when both components are equal.
 */
public final class Pair<A, B> {

	public enum Component {
		FIRST, SECOND
	}

	private final A first;
	private final B second;

	private Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> pair(A first, B second) {
		return new Pair<>(first, second);
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	/**
	 * Whether the given component of this pair equals o.
	 */
	public boolean componentEquals(Component c, Object o) {
		return Objects.equals(c == Component.FIRST ? first : second, o);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}
}
