/*
 * Stand-in for a part of the SDG library, which no registry serves; written from its callers in
 * this project. The call graph, points-to sets and control dependences are WALA's.
 */
package edu.kit.joana.wala.core;

import com.ibm.wala.cfg.ControlFlowGraph;
import com.ibm.wala.cfg.cdg.ControlDependenceGraph;
import com.ibm.wala.classLoader.IBytecodeMethod;
import com.ibm.wala.classLoader.IField;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.core.util.config.AnalysisScopeReader;
import com.ibm.wala.ipa.callgraph.AnalysisCacheImpl;
import com.ibm.wala.ipa.callgraph.AnalysisOptions;
import com.ibm.wala.ipa.callgraph.AnalysisScope;
import com.ibm.wala.ipa.callgraph.CGNode;
import com.ibm.wala.ipa.callgraph.CallGraph;
import com.ibm.wala.ipa.callgraph.impl.DefaultEntrypoint;
import com.ibm.wala.ipa.callgraph.impl.Util;
import com.ibm.wala.ipa.callgraph.propagation.InstanceKey;
import com.ibm.wala.ipa.callgraph.propagation.PointerAnalysis;
import com.ibm.wala.ipa.callgraph.pruned.ApplicationLoaderPolicy;
import com.ibm.wala.ipa.cfg.ExceptionPrunedCFG;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.ipa.cha.ClassHierarchyFactory;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.shrike.shrikeCT.InvalidClassFileException;
import com.ibm.wala.ssa.DefUse;
import com.ibm.wala.ssa.IR;
import com.ibm.wala.ssa.ISSABasicBlock;
import com.ibm.wala.ssa.SSAArrayLoadInstruction;
import com.ibm.wala.ssa.SSAArrayStoreInstruction;
import com.ibm.wala.ssa.SSAConditionalBranchInstruction;
import com.ibm.wala.ssa.SSAFieldAccessInstruction;
import com.ibm.wala.ssa.SSAGetInstruction;
import com.ibm.wala.ssa.SSAInstruction;
import com.ibm.wala.ssa.SSAInvokeInstruction;
import com.ibm.wala.ssa.SSAPhiInstruction;
import com.ibm.wala.ssa.SSAReturnInstruction;
import com.ibm.wala.ssa.SSASwitchInstruction;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.types.MethodReference;
import com.ibm.wala.types.Selector;
import com.ibm.wala.types.TypeReference;
import com.ibm.wala.util.CancelException;
import com.ibm.wala.util.config.FileOfClasses;

import edu.kit.joana.api.sdg.SDGCall;
import edu.kit.joana.api.sdg.SDGCallPart;
import edu.kit.joana.api.sdg.SDGConfig;
import edu.kit.joana.api.sdg.SDGInstruction;
import edu.kit.joana.api.sdg.SDGMethod;
import edu.kit.joana.api.sdg.SDGProgram;
import edu.kit.joana.ifc.sdg.graph.SDG;
import edu.kit.joana.ifc.sdg.graph.SDGEdge;
import edu.kit.joana.ifc.sdg.graph.SDGNode;
import edu.kit.joana.ifc.sdg.util.JavaMethodSignature;
import edu.kit.joana.wala.util.pointsto.ObjSensZeroXCFABuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the dependence graph of a program with WALA: the call graph and points-to sets from the
 * config's class path, entry method and method filter, then one procedure per call graph node that
 * the config's pruning policy keeps, with data, heap, control, call and parameter edges.
 */
public class SDGBuilder {

	/** The stand-in ignores exceptional control flow. */
	public enum ExceptionAnalysis {
		IGNORE_ALL
	}

	/** The stand-in's points-to sets use allocation sites. */
	public enum PointsToPrecision {
		INSTANCE_BASED
	}

	/** The stand-in propagates fields along the objects they belong to. */
	public enum FieldPropagation {
		OBJ_GRAPH
	}

	/** Stands for the elements of an array in a heap location. */
	private static final Object ARRAY_ELEMENTS = new Object();

	private final SDGConfig config;
	private final SDG sdg = new SDG();
	private final Map<SDGNode, SDGInstruction> instructions = new HashMap<>();
	private final Map<JavaMethodSignature, Set<SDGCall>> callsTo = new HashMap<>();
	private final Map<JavaMethodSignature, SDGMethod> methods = new HashMap<>();
	private final Map<SDGMethod, Map<Integer, SDGInstruction>> instructionsAt = new HashMap<>();
	private final Map<CGNode, Proc> procs = new LinkedHashMap<>();
	/** Writers and readers of one field (or the array elements) of one object, or of a static field. */
	private final Map<List<Object>, List<SDGNode>> writers = new HashMap<>();
	private final Map<List<Object>, List<SDGNode>> readers = new HashMap<>();
	/** Call nodes that write or read any field of an object. */
	private final Map<InstanceKey, List<SDGNode>> writersOfAll = new HashMap<>();
	private final Map<InstanceKey, List<SDGNode>> readersOfAll = new HashMap<>();
	private int nextId = 1;
	private IClassHierarchy cha;
	private CallGraph cg;
	private PointerAnalysis<InstanceKey> pa;

	public SDGBuilder(SDGConfig config) {
		this.config = config;
	}

	/** The nodes of one procedure. */
	private static final class Proc {
		final int id;
		final CGNode cgNode;
		final IR ir;
		final SDGMethod method;
		SDGNode entry;
		SDGNode formalOut;
		final Map<Integer, SDGNode> formalIns = new HashMap<>();
		final Map<SSAInstruction, SDGNode> nodes = new IdentityHashMap<>();
		final Map<SSAInvokeInstruction, Call> calls = new IdentityHashMap<>();

		Proc(int id, CGNode cgNode, SDGMethod method) {
			this.id = id;
			this.cgNode = cgNode;
			this.ir = cgNode.getIR();
			this.method = method;
		}
	}

	/** The actual nodes of one call in one procedure. */
	private static final class Call {
		final List<SDGNode> actualIns = new ArrayList<>();
		final List<SDGNode> actualOuts = new ArrayList<>();
		SDGNode result;
	}

	public SDGProgram build() throws ClassHierarchyException, IOException, CancelException {
		AnalysisScope scope = AnalysisScopeReader.instance.makeJavaBinaryAnalysisScope(config.getClassPath(), null);
		try (InputStream exclusions = AnalysisScope.class.getClassLoader()
				.getResourceAsStream("Java60RegressionExclusions.txt")) {
			scope.setExclusions(new FileOfClasses(exclusions));
		}
		cha = ClassHierarchyFactory.make(scope);
		JavaMethodSignature entrySig = JavaMethodSignature.fromString(config.getEntryMethod());
		IMethod entry = cha.resolveMethod(MethodReference.findOrCreate(
				TypeReference.findOrCreate(ClassLoaderReference.Application, entrySig.getDeclaringType().toBCString()),
				Selector.make(entrySig.getSelector())));
		if (entry == null) {
			throw new IllegalArgumentException("entry method not found: " + entrySig);
		}
		AnalysisOptions options = new AnalysisOptions(scope, Collections.singletonList(new DefaultEntrypoint(entry, cha)));
		options.setReflectionOptions(AnalysisOptions.ReflectionOptions.NONE);
		Util.addDefaultSelectors(options, cha);
		Util.addDefaultBypassLogic(options, Util.class.getClassLoader(), cha);
		ObjSensZeroXCFABuilder builder =
				new ObjSensZeroXCFABuilder(cha, options, new AnalysisCacheImpl(), config.getMethodFilter());
		cg = builder.makeCallGraph(options, null);
		pa = builder.getPointerAnalysis();

		for (CGNode n : cg) {
			if (n.getIR() != null && config.getPruningPolicy().check(n)) {
				procs.put(n, new Proc(procs.size(), n, method(n.getMethod())));
			}
		}
		for (Proc p : procs.values()) {
			addNodes(p);
		}
		for (Proc p : procs.values()) {
			addDataAndControlEdges(p);
			addCallEdges(p);
		}
		addHeapEdges();
		for (CGNode n : cg.getEntrypointNodes()) {
			if (procs.containsKey(n)) {
				sdg.setRoot(procs.get(n).entry);
			}
		}
		return new SDGProgram(sdg, instructions, callsTo);
	}

	private SDGMethod method(IMethod m) {
		return methods.computeIfAbsent(JavaMethodSignature.fromString(m.getReference().getSignature()), SDGMethod::new);
	}

	private SDGNode node(Proc p, SDGNode.Kind kind, int bci, String label) {
		SDGNode n = new SDGNode(nextId++, kind, p.id, bci, null, label);
		sdg.addVertex(n);
		return n;
	}

	private void edge(SDGNode from, SDGNode to, SDGEdge.Kind kind) {
		if (from != null && to != null) {
			sdg.addEdge(new SDGEdge(from, to, kind));
		}
	}

	private static int bytecodeIndex(IR ir, SSAInstruction i) {
		if (i.iIndex() < 0 || !(ir.getMethod() instanceof IBytecodeMethod)) {
			return -1;
		}
		try {
			return ((IBytecodeMethod<?>) ir.getMethod()).getBytecodeIndex(i.iIndex());
		} catch (InvalidClassFileException | RuntimeException e) {
			return -1;
		}
	}

	/**
	 * ENTRY, FORMAL_IN per parameter, FORMAL_OUT for the returned value, a node per instruction and
	 * the actual nodes of each call.
	 */
	private void addNodes(Proc p) {
		IR ir = p.ir;
		p.entry = node(p, SDGNode.Kind.ENTRY, -1, p.method.toString());
		for (int i = 0; i < ir.getNumberOfParameters(); i++) {
			SDGNode f = node(p, SDGNode.Kind.FORMAL_IN, -1, "param " + (ir.getMethod().isStatic() ? i + 1 : i));
			p.formalIns.put(ir.getParameter(i), f);
			edge(p.entry, f, SDGEdge.Kind.CONTROL_DEP_UNCOND);
		}
		if (!ir.getMethod().getReturnType().getName().equals(TypeReference.VoidName)) {
			p.formalOut = node(p, SDGNode.Kind.FORMAL_OUT, -1, "return");
			edge(p.entry, p.formalOut, SDGEdge.Kind.CONTROL_DEP_UNCOND);
		}
		for (Iterator<SSAInstruction> it = ir.iterateAllInstructions(); it.hasNext();) {
			SSAInstruction i = it.next();
			int bci = bytecodeIndex(ir, i);
			String label = i.toString(ir.getSymbolTable());
			SDGNode.Kind kind = i instanceof SSAInvokeInstruction ? SDGNode.Kind.CALL
					: i instanceof SSAConditionalBranchInstruction || i instanceof SSASwitchInstruction
							? SDGNode.Kind.PREDICATE : SDGNode.Kind.NORMAL;
			SDGNode n = node(p, kind, bci, label);
			p.nodes.put(i, n);
			SDGInstruction instr = instruction(p.method, bci, label, i);
			if (instr != null) {
				instructions.put(n, instr);
			}
			if (i instanceof SSAInvokeInstruction) {
				addCall(p, (SSAInvokeInstruction) i, n, (SDGCall) instr);
			}
		}
	}

	private SDGInstruction instruction(SDGMethod m, int bci, String label, SSAInstruction i) {
		if (bci < 0) {
			return null;
		}
		Map<Integer, SDGInstruction> at = instructionsAt.computeIfAbsent(m, k -> new HashMap<>());
		SDGInstruction ret = at.get(bci);
		if (ret == null || (i instanceof SSAInvokeInstruction && !(ret instanceof SDGCall))) {
			if (i instanceof SSAInvokeInstruction) {
				MethodReference target = ((SSAInvokeInstruction) i).getDeclaredTarget();
				ret = new SDGCall(m, bci, label, ((SSAInvokeInstruction) i).isStatic(),
						target.getNumberOfParameters(), !target.getReturnType().getName().equals(TypeReference.VoidName));
			} else {
				ret = new SDGInstruction(m, bci, label);
			}
			at.put(bci, ret);
		}
		return ret;
	}

	/**
	 * The actual nodes of a call: an ACTUAL_IN per argument, ACTUAL_OUTs for the result, for the
	 * receiver (unless it is a string, which no call changes) and for each array argument. A call
	 * in the program's own code (its class path) is also recorded under each of its targets.
	 */
	private void addCall(Proc p, SSAInvokeInstruction invoke, SDGNode callNode, SDGCall sdgCall) {
		Call call = new Call();
		p.calls.put(invoke, call);
		MethodReference target = invoke.getDeclaredTarget();
		for (int j = 0; j < invoke.getNumberOfPositionalParameters(); j++) {
			int number = invoke.isStatic() ? j + 1 : j;
			TypeReference type = number == 0 ? target.getDeclaringClass() : target.getParameterType(number - 1);
			SDGNode in = actual(p, call, callNode, SDGNode.Kind.ACTUAL_IN, "param " + number, sdgCall);
			addPart(sdgCall, number, in, true);
			addObjectAccess(p, invoke.getUse(j), in, readersOfAll);
			if ((number == 0 && !type.getName().equals(TypeReference.JavaLangString.getName())) || (number > 0 && type.isArrayType())) {
				SDGNode out = actual(p, call, callNode, SDGNode.Kind.ACTUAL_OUT, "param " + number + " out", sdgCall);
				addPart(sdgCall, number, out, false);
				addObjectAccess(p, invoke.getUse(j), out, writersOfAll);
			}
		}
		if (invoke.hasDef()) {
			call.result = actual(p, call, callNode, SDGNode.Kind.ACTUAL_OUT, "return", sdgCall);
			if (sdgCall != null && sdgCall.getReturn() != null) {
				sdgCall.getReturn().getSourceNodes().add(call.result);
			}
		}
		if (sdgCall == null || !ApplicationLoaderPolicy.INSTANCE.check(p.cgNode)) {
			return;
		}
		Set<CGNode> targets = cg.getPossibleTargets(p.cgNode, invoke.getCallSite());
		Set<MethodReference> refs = new LinkedHashSet<>();
		for (CGNode t : targets) {
			refs.add(t.getMethod().getReference());
		}
		if (targets.isEmpty()) {
			IMethod resolved = cha.resolveMethod(target);
			refs.add(resolved != null ? resolved.getReference() : target);
		}
		for (MethodReference r : refs) {
			callsTo.computeIfAbsent(JavaMethodSignature.fromString(r.getSignature()), k -> new LinkedHashSet<>())
					.add(sdgCall);
		}
	}

	/**
	 * An actual node of a call, control dependent on the call node; it stands for the call's
	 * instruction.
	 */
	private SDGNode actual(Proc p, Call call, SDGNode callNode, SDGNode.Kind kind, String label, SDGCall sdgCall) {
		SDGNode n = node(p, kind, callNode.getBytecodeIndex(), label);
		(kind == SDGNode.Kind.ACTUAL_IN ? call.actualIns : call.actualOuts).add(n);
		edge(callNode, n, SDGEdge.Kind.CONTROL_DEP_UNCOND);
		if (sdgCall != null) {
			instructions.put(n, sdgCall);
		}
		return n;
	}

	private static void addPart(SDGCall call, int number, SDGNode n, boolean sink) {
		SDGCallPart part = call == null ? null : call.getActualParameter(number);
		if (part != null) {
			(sink ? part.getSinkNodes() : part.getSourceNodes()).add(n);
		}
	}

	/** Records n under each object that value may point to. */
	private void addObjectAccess(Proc p, int value, SDGNode n, Map<InstanceKey, List<SDGNode>> index) {
		for (InstanceKey ik : pa.getPointsToSet(pa.getHeapModel().getPointerKeyForLocal(p.cgNode, value))) {
			index.computeIfAbsent(ik, k -> new ArrayList<>()).add(n);
		}
	}

	/**
	 * The node that provides value v in p: the node of its defining instruction (the result node of
	 * a call), the FORMAL_IN of a parameter, or null for a constant.
	 */
	private static SDGNode valueNode(Proc p, DefUse du, int v) {
		SSAInstruction def = du.getDef(v);
		if (def instanceof SSAInvokeInstruction) {
			return p.calls.get(def).result;
		}
		return def != null ? p.nodes.get(def) : p.formalIns.get(v);
	}

	private void addDataAndControlEdges(Proc p) {
		IR ir = p.ir;
		DefUse du = new DefUse(ir);
		for (Map.Entry<SSAInstruction, SDGNode> e : p.nodes.entrySet()) {
			SSAInstruction i = e.getKey();
			SDGNode n = e.getValue();
			for (int j = 0; j < i.getNumberOfUses(); j++) {
				SDGNode from = valueNode(p, du, i.getUse(j));
				if (i instanceof SSAInvokeInstruction) {
					edge(from, p.calls.get(i).actualIns.get(j), SDGEdge.Kind.DATA_DEP);
				} else {
					edge(from, n, SDGEdge.Kind.DATA_DEP);
				}
			}
			if (i instanceof SSAReturnInstruction) {
				edge(n, p.formalOut, SDGEdge.Kind.DATA_DEP);
			}
			addHeapAccess(p, i, n);
		}
		ControlFlowGraph<SSAInstruction, ISSABasicBlock> cfg = ExceptionPrunedCFG.make(ir.getControlFlowGraph());
		ControlDependenceGraph<ISSABasicBlock> cdg;
		try {
			cdg = new ControlDependenceGraph<>(cfg);
		} catch (RuntimeException e) {
			// without exceptional edges some blocks may not reach the exit; keep those edges then
			cfg = ir.getControlFlowGraph();
			cdg = new ControlDependenceGraph<>(cfg);
		}
		for (ISSABasicBlock b : cfg) {
			List<SDGNode> controllers = predicates(p, cdg, b);
			for (SSAInstruction i : b) {
				SDGNode n = p.nodes.get(i);
				if (controllers.isEmpty()) {
					edge(p.entry, n, SDGEdge.Kind.CONTROL_DEP_UNCOND);
				}
				for (SDGNode c : controllers) {
					edge(c, n, SDGEdge.Kind.CONTROL_DEP_COND);
				}
				if (i instanceof SSAPhiInstruction) {
					// the predicates that choose the incoming edge: a branch ending a predecessor
					// block, and the predicates that block depends on
					for (Iterator<ISSABasicBlock> preds = cfg.getPredNodes(b); preds.hasNext();) {
						ISSABasicBlock pred = preds.next();
						edge(predicate(p, pred), n, SDGEdge.Kind.CONTROL_DEP_COND);
						for (SDGNode c : predicates(p, cdg, pred)) {
							edge(c, n, SDGEdge.Kind.CONTROL_DEP_COND);
						}
					}
				}
			}
		}
	}

	private static List<SDGNode> predicates(Proc p, ControlDependenceGraph<ISSABasicBlock> cdg, ISSABasicBlock b) {
		List<SDGNode> ret = new ArrayList<>();
		if (cdg.containsNode(b)) {
			for (Iterator<ISSABasicBlock> it = cdg.getPredNodes(b); it.hasNext();) {
				SDGNode c = predicate(p, it.next());
				if (c != null) {
					ret.add(c);
				}
			}
		}
		return ret;
	}

	/** The PREDICATE node that ends block b, or null. */
	private static SDGNode predicate(Proc p, ISSABasicBlock b) {
		SSAInstruction last = b.getLastInstructionIndex() >= 0 ? b.getLastInstruction() : null;
		SDGNode n = last == null ? null : p.nodes.get(last);
		return n != null && n.getKind() == SDGNode.Kind.PREDICATE ? n : null;
	}

	/**
	 * Records loads and stores of fields and array elements by the objects they access; static
	 * fields have one location each.
	 */
	private void addHeapAccess(Proc p, SSAInstruction i, SDGNode n) {
		Object field;
		int ref;
		boolean write;
		if (i instanceof SSAFieldAccessInstruction) {
			SSAFieldAccessInstruction f = (SSAFieldAccessInstruction) i;
			IField resolved = cha.resolveField(f.getDeclaredField());
			field = resolved != null ? resolved : f.getDeclaredField();
			write = !(i instanceof SSAGetInstruction);
			if (f.isStatic()) {
				List<Object> key = List.of(field);
				(write ? writers : readers).computeIfAbsent(key, k -> new ArrayList<>()).add(n);
				return;
			}
			ref = f.getRef();
		} else if (i instanceof SSAArrayLoadInstruction || i instanceof SSAArrayStoreInstruction) {
			field = ARRAY_ELEMENTS;
			ref = i.getUse(0);
			write = i instanceof SSAArrayStoreInstruction;
		} else {
			return;
		}
		for (InstanceKey ik : pa.getPointsToSet(pa.getHeapModel().getPointerKeyForLocal(p.cgNode, ref))) {
			(write ? writers : readers).computeIfAbsent(List.of(ik, field), k -> new ArrayList<>()).add(n);
		}
	}

	/**
	 * DATA_HEAP edges: from each store to each load of the same location; from each call that writes
	 * any field of an object to each load of one of its fields and to each call that reads it (but
	 * another call); from each store to each call reading the object.
	 */
	private void addHeapEdges() {
		for (Map.Entry<List<Object>, List<SDGNode>> w : writers.entrySet()) {
			List<Object> location = w.getKey();
			for (SDGNode from : w.getValue()) {
				for (SDGNode to : readers.getOrDefault(location, Collections.emptyList())) {
					edge(from, to, SDGEdge.Kind.DATA_HEAP);
				}
				if (location.size() == 2) {
					for (SDGNode to : readersOfAll.getOrDefault(location.get(0), Collections.emptyList())) {
						edge(from, to, SDGEdge.Kind.DATA_HEAP);
					}
				}
			}
		}
		for (Map.Entry<List<Object>, List<SDGNode>> r : readers.entrySet()) {
			if (r.getKey().size() == 2) {
				for (SDGNode from : writersOfAll.getOrDefault(r.getKey().get(0), Collections.emptyList())) {
					for (SDGNode to : r.getValue()) {
						edge(from, to, SDGEdge.Kind.DATA_HEAP);
					}
				}
			}
		}
		for (Map.Entry<InstanceKey, List<SDGNode>> w : writersOfAll.entrySet()) {
			for (SDGNode from : w.getValue()) {
				for (SDGNode to : readersOfAll.getOrDefault(w.getKey(), Collections.emptyList())) {
					if (from.getProc() != to.getProc() || from.getBytecodeIndex() != to.getBytecodeIndex()) {
						edge(from, to, SDGEdge.Kind.DATA_HEAP);
					}
				}
			}
		}
	}

	/**
	 * CALL to callee ENTRY, ACTUAL_IN to FORMAL_IN and FORMAL_OUT to the result for every kept
	 * callee; a call without one passes each ACTUAL_IN on to each ACTUAL_OUT.
	 */
	private void addCallEdges(Proc p) {
		for (Map.Entry<SSAInvokeInstruction, Call> e : p.calls.entrySet()) {
			SSAInvokeInstruction invoke = e.getKey();
			Call call = e.getValue();
			boolean kept = false;
			for (CGNode t : cg.getPossibleTargets(p.cgNode, invoke.getCallSite())) {
				Proc callee = procs.get(t);
				if (callee == null) {
					continue;
				}
				kept = true;
				edge(p.nodes.get(invoke), callee.entry, SDGEdge.Kind.CALL);
				for (int j = 0; j < call.actualIns.size() && j < callee.ir.getNumberOfParameters(); j++) {
					edge(call.actualIns.get(j), callee.formalIns.get(callee.ir.getParameter(j)), SDGEdge.Kind.PARAMETER_IN);
				}
				edge(callee.formalOut, call.result, SDGEdge.Kind.PARAMETER_OUT);
			}
			if (!kept) {
				for (SDGNode in : call.actualIns) {
					for (SDGNode out : call.actualOuts) {
						edge(in, out, SDGEdge.Kind.DATA_DEP);
					}
				}
			}
		}
	}
}
