package edu.tum.XMLtools;

import edu.kit.joana.api.sdg.SDGInstruction;
import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.flowanalyzer.IOAnalysisReport;
import edu.kit.joana.flowanalyzer.MethodCall;
import edu.kit.joana.flowanalyzer.MethodCallPart;
import edu.kit.joana.util.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes analysis reports as XML: a report element with the named sources and sinks, each with
 * its text, and the flows between them by name.
 */
public final class StaticAnalysis {

	/**
	 * Where the export of a coarse-grained report goes.
	 */
	public static final String DEFAULT_PATH = "/tmp/report.xml";

	private StaticAnalysis() {
	}

	/**
	 * Exports a fine-grained report to path; each flow lists the instructions of its chop.
	 */
	public static void exportXML(SDGProgram p, String path, IOAnalysisReport<MethodCallPart> rep,
			Map<MethodCallPart, String> sources, Map<MethodCallPart, String> sinks) {
		final Document doc = newDocument();
		final Element flows = endpoints(doc, sources, sinks);
		for (Pair<MethodCallPart, MethodCallPart> f : rep) {
			final Element flow = flow(flows, sources.get(f.getFirst()), sinks.get(f.getSecond()));
			for (SDGInstruction i : p.computeInstructionChop(f.getFirst().getCallPart(), f.getSecond().getCallPart())) {
				child(flow, "instruction").setTextContent(i.toString());
			}
		}
		write(doc, path);
	}

	/**
	 * Exports a coarse-grained report to {@link #DEFAULT_PATH}; map gives, per sink name, the names
	 * of the sources that reach it.
	 */
	public static void exportXML(Map<MethodCall, String> sources, Map<MethodCall, String> sinks,
			Map<String, String[]> map) {
		final Document doc = newDocument();
		final Element flows = endpoints(doc, sources, sinks);
		for (Map.Entry<String, String[]> e : map.entrySet()) {
			for (String source : e.getValue()) {
				flow(flows, source, e.getKey());
			}
		}
		write(doc, DEFAULT_PATH);
	}

	/**
	 * Adds the report element with its sources and sinks to doc and returns its empty flows element.
	 */
	private static <K> Element endpoints(Document doc, Map<K, String> sources, Map<K, String> sinks) {
		final Element report = doc.createElement("report");
		doc.appendChild(report);
		final Element srcs = child(report, "sources");
		for (Map.Entry<K, String> e : sources.entrySet()) {
			named(child(srcs, "source"), e.getValue()).setTextContent(e.getKey().toString());
		}
		final Element snks = child(report, "sinks");
		for (Map.Entry<K, String> e : sinks.entrySet()) {
			named(child(snks, "sink"), e.getValue()).setTextContent(e.getKey().toString());
		}
		return child(report, "flows");
	}

	private static Element flow(Element flows, String source, String sink) {
		final Element flow = child(flows, "flow");
		flow.setAttribute("source", source);
		flow.setAttribute("sink", sink);
		return flow;
	}

	private static Element named(Element e, String name) {
		e.setAttribute("name", name);
		return e;
	}

	private static Element child(Element parent, String tag) {
		final Element e = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(e);
		return e;
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(Document doc, String path) {
		try (Writer out = Files.newBufferedWriter(Paths.get(path))) {
			final Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}
}
