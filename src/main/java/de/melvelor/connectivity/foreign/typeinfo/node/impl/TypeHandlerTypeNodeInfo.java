/*
 * A TypeHandler that builds a Node tree while a traversal runs, keeping the path of open
 * composites on a stack. enteredComposite creates a node, attaches it to the node on top of the
 * stack, then pushes it. After a completed walk, getRoot expects only the root to remain on the
 * stack.
 */
package de.melvelor.connectivity.foreign.typeinfo.node.impl;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.api.twincat.types.Bool;
import de.melvelor.connectivity.api.twincat.types.DInt;
import de.melvelor.connectivity.api.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.api.twincat.types.Int;
import de.melvelor.connectivity.api.twincat.types.LReal;
import de.melvelor.connectivity.api.twincat.types.SInt;
import de.melvelor.connectivity.api.twincat.types.StringType31;
import de.melvelor.connectivity.api.twincat.types.StringType40;
import de.melvelor.connectivity.api.twincat.types.UDInt;
import de.melvelor.connectivity.api.twincat.types.UInt;
import de.melvelor.connectivity.api.twincat.types.USInt;
import de.melvelor.connectivity.foreign.typeinfo.ArrayType;
import de.melvelor.connectivity.foreign.typeinfo.TypeHandler;
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;

import java.util.Stack;

import org.apache.log4j.Logger;

class TypeHandlerTypeNodeInfo implements TypeHandler {

	private static final Logger log = Logger.getLogger(TypeHandlerTypeNodeInfo.class);

	/**
	 * The bottom entry is the root node, and each entry above is a child of the one below it.
	 */
	private final Stack<Node> stack = new Stack<Node>();
	private final OffsetCounter offsetCounter = (new MemoryLayoutTwinCatPC()).newOffsetCounter();

	/**
	 * Requires exactly one node on the stack. An empty stack (nothing entered) or more than one
	 * node (a composite still open) both throw, so call this only after the traversal has
	 * finished.
	 */
	Node getRoot() {
		if (stack.size() != 1) {
			String msg = "invalid stack, traversion incorrect or not complete";
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		return stack.peek();
	}

	@Override
	public void enteredComposite(String elementName) {
		// Only the root may have a null name: with an empty stack the name must be null, and with
		// a non-empty stack it must not be. For example, a second enteredComposite(null) after the
		// root is pushed finds a non-empty stack and a null name, and throws.
		if (stack.isEmpty() != (elementName == null)) {
			String msg = "elementName is " + elementName + " but must be null iff the element is the root element";
			log.error(msg);
			throw new IllegalStateException(msg);
		}
		Node child = new Node(elementName);
		// The root has no parent to attach to. Every later node is attached before it is pushed,
		// so Node.addChild rejects a duplicate name before the stack changes.
		if (!stack.isEmpty()) {
			stack.peek().addChild(child);
		}

		stack.push(child);
	}

	@Override
	public void exitedComposite(String elementName) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void enteredCompositeArray(String name, ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void exitedCompositeArray(String name, ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void enteredElementary(ElementaryType elementaryType, String name) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void enteredElementaryArray(ElementaryType baseType, String name,
			ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}

	private ElementaryTypeVisitor elementaryTypeVisitor = new ElementaryTypeVisitor() {
		public void visit(UDInt type) {
			offsetCounter.nextUDInt();
		}

		public void visit(UInt type) {
			offsetCounter.nextUInt();
		}

		public void visit(USInt type) {
			offsetCounter.nextUSInt();
		}

		public void visit(DInt type) {
			offsetCounter.nextDInt();
		}

		public void visit(Int type) {
			offsetCounter.nextInt();
		}

		public void visit(SInt type) {
			offsetCounter.nextSInt();
		}

		public void visit(Bool type) {
			offsetCounter.nextBool();
		}

		public void visit(de.melvelor.connectivity.api.twincat.types.Byte type) {
			offsetCounter.nextByte();
		}

		public void visit(LReal type) {
			offsetCounter.nextLReal();
		}

		public void visit(StringType31 type) {
			offsetCounter.nextString();
		}

		public void visit(StringType40 type) {
			offsetCounter.nextString();
		}
	};
}
