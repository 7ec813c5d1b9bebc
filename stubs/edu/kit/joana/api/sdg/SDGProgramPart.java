/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api.sdg;

import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.Collection;

/**
 * A part of an analysed program that can be annotated as a source or a sink.
 */
public abstract class SDGProgramPart {

	/**
	 * The nodes through which the part hands something back, where it is a source.
	 */
	public abstract Collection<SDGNode> getSourceNodes();

	/**
	 * The nodes through which the part receives something, where it is a sink.
	 */
	public abstract Collection<SDGNode> getSinkNodes();
}
