package edu.kit.joana.flowanalyzer;

import edu.kit.joana.util.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * An analysis result for object-sensitive flow analysis.
 *
 */
public class ObjSensFlowReport implements Iterable<IllicitFlowWithContexts> {

    /**
     * The set is held by reference, not copied. Changes made through it by the caller show up in
     * iterator() and the influence queries.
     */
    private Set<IllicitFlowWithContexts> illicitFlows;
    private Map<Pair<POI,POI>, IllicitFlowWithContexts> flowCache = new HashMap<>();
    /**
     * The sorted sets need POIs with a natural ordering. POIs that compare as equal count as a
     * single entry.
     */
    private TreeSet<POI> sources;
    private TreeSet<POI> sinks;

    /**
     * Initializes an ObjSensFlowReport with the given sources, sinks and illicit flows.
     * The sources and sinks are kept sorted, and the flows are cached by their source and sink.
     */
    public ObjSensFlowReport(HashSet<? extends POI> srcsWCtx, HashSet<? extends POI> snksWCtx, Set<IllicitFlowWithContexts> illicitFlows) {
        this.sources = new TreeSet<>(srcsWCtx);
        this.sinks = new TreeSet<>(snksWCtx);

        this.illicitFlows = illicitFlows;

        fillCache();
    }

    private void fillCache() {
        for (IllicitFlowWithContexts flow : illicitFlows) {
            // The cache is keyed by (source, sink). If several flows share a pair, only the last
            // one visited is kept.
            this.flowCache.put(Pair.pair(flow.getSource(), flow.getSink()), flow);
        }
    }

    @Override
    public Iterator<IllicitFlowWithContexts> iterator() {
        return this.illicitFlows.iterator();
    }

    /**
     * Returns all sources in sorted order
     *
     * @return a sorted set of all source POIs
     */
    public Set<POI> getSources() {
        // This is the internal sorted set itself, so changes to it alter the report.
        return sources;
    }

    /**
     * Returns all sinks in sorted order
     *
     * @return a sorted set of all sink POIs
     */
    public Set<POI> getSinks() {
        return sinks;
    }

    /**
     * Returns a set of all flows between sources and sinks
     *
     * @return all flows
     */
    public Set<IllicitFlowWithContexts> getFlows() {
        // This returns a fresh set with at most one flow per (source, sink) pair. It can be
        // smaller than what iterator() yields.
        return new HashSet<>(flowCache.values());
    }

    /**
     * Returns all sources with a possible connection to the requested sink
     *
     * @param sink a sink POI
     * @return all sources with a possible connection to the sink
     */
    public Set<POI> getInfluencers(POI sink) {
        // Every call scans all flows. Matching uses equals on the sink.
        Set<POI> ret = new HashSet<>();
        for (IllicitFlowWithContexts flow : illicitFlows) {
            if (flow.getSink().equals(sink)) {
                ret.add(flow.getSource());
            }
        }
        return ret;
    }

    /**
     * Returns all sinks with a possible flow from the requested source
     *
     * @param source a source POI
     * @return all sinks with a flow from the source
     */
    public Set<POI> getInfluenced(POI source) {
        Set<POI> ret = new HashSet<>();
        for (IllicitFlowWithContexts flow : illicitFlows) {
            if (flow.getSource().equals(source)) {
                ret.add(flow.getSink());
            }
        }

        return ret;
    }

    /**
     * Returns for each source the number of sinks with an actual flow in the order of the sorted sources
     *
     * @return number of sinks with a flow from given source
     */
    public double[] influencedNumbers() {
        // ret[i] belongs to the i-th source in sorted order. For sources {a, b}, ret[0] counts the
        // sinks reached from a.
        double[] ret = new double[sources.size()];
        int i = 0;
        for (POI src : sources) {
            ret[i] = getInfluenced(src).size();
            i++;
        }
        return ret;
    }

    /**
     * Returns for each sink the number of sources that may affect that sink in the order of the sorted sinks
     *
     * @return number of sources with a flow to the given sink
     */
    public double[] influencersNumbers() {
        // ret[i] belongs to the i-th sink in sorted order. The whole loop costs sinks times flows
        // comparisons.
        double[] ret = new double[sinks.size()];
        int i=0;
        for (POI snk : sinks) {
            ret[i] = getInfluencers(snk).size();
            i++;
        }
        return ret;
    }

    /**
     * Returns null when no flow connects this exact pair.
     */
    public IllicitFlowWithContexts getFlow(POI src, POI snk) {
        return this.flowCache.get(Pair.pair(src, snk));
    }

    /**
     * Contexts from both ends of every flow are gathered. Identical lists are merged by list
     * equality.
     */
    public Set<List<Location>> collectContexts() {
        Set<List<Location>> ret = new HashSet<>();
        for (IllicitFlowWithContexts flow : illicitFlows) {
            ret.add(flow.getSource().getContext());
            ret.add(flow.getSink().getContext());
        }
        return ret;
    }

    /**
     * All contexts are flattened into single locations, so a creation site shared by several
     * contexts appears once.
     */
    public Set<Location> getCreationSites() {
        Set<Location> ret = new HashSet<>();
        for (IllicitFlowWithContexts flow : illicitFlows) {
            ret.addAll(flow.getSource().getContext());
            ret.addAll(flow.getSink().getContext());
        }
        return ret;
    }
}
