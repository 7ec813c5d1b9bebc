/*
 * Records one flow from a source POI to a sink POI together with an optional chop of locations.
 * Equality, hashing and printing depend only on the two endpoints, so flows with different chops
 * are equal.
 */
package edu.kit.joana.flowanalyzer;

import java.util.ArrayList;
import java.util.Collection;

public class IllicitFlowWithContexts {

	private POI src;
	private POI snk;
	private ArrayList<Location> chop;

	public IllicitFlowWithContexts(POI src, POI snk, Collection<Location> chop) {
		this.src = src;
		this.snk = snk;
		// A null chop leaves the field null, so getChop can return null; otherwise the collection
		// is copied into a new list.
		if (chop != null) {
			this.chop = new ArrayList<Location>(chop);
		}
	}

	public POI getSource() {
		return src;
	}

	public POI getSink() {
		return snk;
	}

	public ArrayList<Location> getChop() {
		return this.chop;
	}

	@Override
	public String toString() {
		return this.src + " --> " + this.snk;
	}

	@Override
	public int hashCode() {
		// Combines the sink hash, then the source hash, with 31, in line with equals, which also
		// ignores the chop.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((snk == null) ? 0 : snk.hashCode());
		result = prime * result + ((src == null) ? 0 : src.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof IllicitFlowWithContexts))
			return false;
		IllicitFlowWithContexts other = (IllicitFlowWithContexts) obj;
		if (snk == null) {
			if (other.snk != null)
				return false;
		} else if (!snk.equals(other.snk))
			return false;
		if (src == null) {
			if (other.src != null)
				return false;
		} else if (!src.equals(other.src))
			return false;
		return true;
	}



}
