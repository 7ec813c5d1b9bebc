package edu.kit.joana.flowanalyzer;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * A point of interest: a location together with the object-creation context it is seen in.
 * Ordered by location, then by context, element by element, a shorter prefix first.
 */
public class POI implements Comparable<POI> {

	private final Location location;
	private final List<Location> context;

	/**
	 * The context is copied into an unmodifiable list.
	 */
	public POI(Location location, List<Location> context) {
		this.location = location;
		this.context = List.copyOf(context);
	}

	public List<Location> getContext() {
		return context;
	}

	@Override
	public int compareTo(POI other) {
		final int crit0 = location.compareTo(other.location);
		if (crit0 != 0) {
			return crit0;
		}
		final Iterator<Location> it = other.context.iterator();
		for (Location l : context) {
			if (!it.hasNext()) {
				return 1;
			}
			final int crit = l.compareTo(it.next());
			if (crit != 0) {
				return crit;
			}
		}
		return it.hasNext() ? -1 : 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(location, context);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof POI)) {
			return false;
		}
		final POI other = (POI) obj;
		return location.equals(other.location) && context.equals(other.context);
	}

	@Override
	public String toString() {
		return location + " " + context;
	}
}
