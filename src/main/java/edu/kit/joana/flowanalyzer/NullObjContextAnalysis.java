/*
 * Gives each node exactly one possible object-creation context, the empty one, and needs no SDG
 * setup.
 */
package edu.kit.joana.flowanalyzer;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A null-implementation of a object-creation context analysis.
 *
 */
public class NullObjContextAnalysis implements IObjContextAnalysis {
    @Override
    public void init(SDG sdg) {
        // noop
    }

    @Override
    public Set<List<SDGNode>> computePossibleContexts(SDGNode node) {
        // Returning a single empty list rather than an empty set means callers that loop over
        // contexts still run once for each node.
        return Collections.<List<SDGNode>>singleton(Collections.<SDGNode>emptyList());
    }

    @Override
    public String toString() {
        return "no object-creation context analysis";
    }
}
