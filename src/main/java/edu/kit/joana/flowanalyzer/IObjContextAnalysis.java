/*
 * Contract for an analysis that is initialised with an SDG and then returns the possible node-list
 * contexts of a node.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.List;
import java.util.Set;

public interface IObjContextAnalysis {

	public void init(SDG sdg);
	public Set<List<SDGNode>> computePossibleContexts(SDGNode node);

}
