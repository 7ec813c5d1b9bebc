/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project.
 */
package edu.kit.joana.api;

import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.api.sdg.SDGProgramPart;
import edu.kit.joana.ifc.sdg.core.violations.IIllegalFlow;
import edu.kit.joana.ifc.sdg.graph.SDGNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the flows between the annotated sources and sinks of a program.
 */
public class IFCAnalysis {

	private final SDGProgram program;
	private final Set<SDGProgramPart> sources = new LinkedHashSet<>();
	private final Set<SDGProgramPart> sinks = new LinkedHashSet<>();

	public IFCAnalysis(SDGProgram program) {
		this.program = program;
	}

	public void addSourceAnnotation(SDGProgramPart part) {
		sources.add(part);
	}

	public void addSinkAnnotation(SDGProgramPart part) {
		sinks.add(part);
	}

	/**
	 * Reports (source, sink) for each sink whose nodes are reachable from the source's nodes along
	 * any edges.
	 */
	public Collection<IIllegalFlow<SDGProgramPart>> doIFC() {
		List<IIllegalFlow<SDGProgramPart>> ret = new ArrayList<>();
		for (SDGProgramPart source : sources) {
			Set<SDGNode> reached = program.forwardSlice(source.getSourceNodes());
			for (SDGProgramPart sink : sinks) {
				for (SDGNode n : sink.getSinkNodes()) {
					if (reached.contains(n)) {
						ret.add(new Flow(source, sink));
						break;
					}
				}
			}
		}
		return ret;
	}

	private static final class Flow implements IIllegalFlow<SDGProgramPart> {

		private final SDGProgramPart source;
		private final SDGProgramPart sink;

		Flow(SDGProgramPart source, SDGProgramPart sink) {
			this.source = source;
			this.sink = sink;
		}

		@Override
		public SDGProgramPart getSource() {
			return source;
		}

		@Override
		public SDGProgramPart getSink() {
			return sink;
		}
	}
}
