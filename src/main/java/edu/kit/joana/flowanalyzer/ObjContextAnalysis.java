package edu.kit.joana.flowanalyzer;

import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * An object-creation context analysis.
 *
 * The possible contexts of a node are built from the allocation sites attached to the call sites
 * of its method, followed recursively through the contexts of those allocation sites.
 *
 */
public class ObjContextAnalysis implements IObjContextAnalysis {
    /**
     * This stays null until init is called. computePossibleContexts refuses to run before then.
     */
    private SDG theSDG;

    /**
     * The allocation sites in the context being built; a site already in it closes a cycle of
     * calls and is not followed again.
     */
    private final Set<SDGNode> sitesOnPath = new HashSet<>();

    /**
     * Checks whether allocation sites are available. Throws a {@link RuntimeException}
     * if no call site in the SDG carries allocation site information.
     */
    public void check() {
        // One call node with non-null allocation sites is enough to pass. Otherwise a
        // RuntimeException with no message is thrown.
        boolean thereIsACallSiteWithAllocInfo = false;
        for (SDGNode n : theSDG.vertexSet()) {
            if (n.getKind() == SDGNode.Kind.CALL) {
                if (n.getAllocationSites() != null) {
                    thereIsACallSiteWithAllocInfo = true;
                }
            }
        }
        if (thereIsACallSiteWithAllocInfo) {
            return;
        }

        throw new RuntimeException();
    }

    @Override
    public void init(SDG sdg) {
        this.theSDG = sdg;
    }

    @Override
    public Set<List<SDGNode>> computePossibleContexts(SDGNode node) {
        if (theSDG == null) {
            throw new IllegalStateException("computePossibleContexts called with uninitialized SDG! Call init first!");
        }

        // Each context lists allocation sites from outermost to innermost. Example: the node's
        // method is called where allocation site A is recorded, and A's own method is called where
        // B is recorded. The result then contains [B, A].
        Set<List<SDGNode>> ret = new HashSet<>();
        SDGNode entry = theSDG.getEntry(node);
        for (SDGEdge inc : theSDG.incomingEdgesOf(entry)) {
            if (inc.getKind() == SDGEdge.Kind.CALL) {
                // entry is called at inc.getSource()
                SDGNode callNode = inc.getSource();
                if (callNode.getAllocationSites() != null) {
                    for (int as : callNode.getAllocationSites()) {
                        SDGNode allocSite = theSDG.getNode(as);
                        if (!sitesOnPath.add(allocSite)) {
                            continue;
                        }
                        // The allocation site's own contexts are computed first. The site itself
                        // is then appended to the end of each of them.
                        Set<List<SDGNode>> possibleContextsOfAllocSite = computePossibleContexts(allocSite);
                        sitesOnPath.remove(allocSite);
                        for (List<SDGNode> ctx : possibleContextsOfAllocSite) {
                            List<SDGNode> possibleContextOfNode = new LinkedList<>();
                            possibleContextOfNode.addAll(ctx);
                            possibleContextOfNode.add(allocSite);
                            ret.add(possibleContextOfNode);
                        }
                    }
                }
            }
        }

        // With no call site carrying allocation info, the result is the single empty context. The
        // returned set is therefore never empty.
        if (ret.isEmpty()) {
            ret.add(new LinkedList<SDGNode>());
        }

        return ret;
    }

    private void collectPossibleContexts(SDGNode node, Set<List<SDGNode>> ctxs) {
        SDGNode entry = theSDG.getEntry(node);
        for (SDGEdge inc : theSDG.incomingEdgesOf(entry)) {
            if (inc.getKind() == SDGEdge.Kind.CALL) {
                // entry is called at inc.getSource()
                SDGNode callNode = inc.getSource();
                if (callNode.getAllocationSites() != null) {
                    for (int as : callNode.getAllocationSites()) {
                        SDGNode allocSite = theSDG.getNode(as);
                        collectPossibleContexts(allocSite, ctxs);
                        for (List<SDGNode> ctx : ctxs) {
                            List<SDGNode> possibleContextOfNode = new ArrayList<>();
                            possibleContextOfNode.addAll(ctx);
                            possibleContextOfNode.add(allocSite);
                            ctxs.add(possibleContextOfNode);
                        }
                    }
                }
            }
        }

        if (ctxs.isEmpty()) {
            ctxs.add(new ArrayList<SDGNode>());
        }
    }

    private static <T, U extends Collection<T>, V extends Collection<? extends T>> U
        flatten(Collection<V> cc, U base) {
        for (Collection<? extends T> c : cc) {
            base.addAll(c);
        }
        return base;
    }

    @Override
    public String toString() {
        return "full object-creation context analysis";
    }
}
