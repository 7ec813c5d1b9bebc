/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a call: a parameter or the returned value. As a source it is what the call hands back
 * through it (its ACTUAL_OUT nodes), as a sink what the call receives through it (its ACTUAL_IN
 * nodes), in every context of the call.
 */
public abstract class SDGCallPart extends SDGProgramPart {

	private final SDGCall owningCall;
	private final List<SDGNode> sourceNodes = new ArrayList<>();
	private final List<SDGNode> sinkNodes = new ArrayList<>();

	SDGCallPart(SDGCall owningCall) {
		this.owningCall = owningCall;
	}

	public SDGCall getOwningCall() {
		return owningCall;
	}

	@Override
	public List<SDGNode> getSourceNodes() {
		return sourceNodes;
	}

	@Override
	public List<SDGNode> getSinkNodes() {
		return sinkNodes;
	}
}
