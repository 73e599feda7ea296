/*
 * Builds a tree of Node objects from the callbacks a type traversal sends through TypeHandler. A
 * stack holds the path from the root to the current composite: each entered composite is attached
 * as a child of the stack top and then pushed, so the next entered composite nests under it.
 * getRoot hands out the finished tree and requires that only the root is left on the stack. An
 * offset counter for the TwinCAT PC memory layout is held alongside, with a visitor that steps it
 * per elementary type.
 */
package de.melvelor.connectivity.foreign.typeinfo.node.impl;

import de.melvelor.connectivity.foreign.typeinfo.ArrayType;
import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.foreign.typeinfo.TypeHandler;
import de.melvelor.connectivity.twincat.memlayout.OffsetCounter;
import de.melvelor.connectivity.twincat.memlayout.twincatpc.MemoryLayoutTwinCatPC;
import de.melvelor.connectivity.twincat.types.Bool;
import de.melvelor.connectivity.twincat.types.DInt;
import de.melvelor.connectivity.twincat.types.ElementaryTypeVisitor;
import de.melvelor.connectivity.twincat.types.Int;
import de.melvelor.connectivity.twincat.types.LReal;
import de.melvelor.connectivity.twincat.types.SInt;
import de.melvelor.connectivity.twincat.types.StringType31;
import de.melvelor.connectivity.twincat.types.StringType40;
import de.melvelor.connectivity.twincat.types.UDInt;
import de.melvelor.connectivity.twincat.types.UInt;
import de.melvelor.connectivity.twincat.types.USInt;

import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Gets TypeInfo for a whole system of types and synonyms.
 *
 */
class TypeHandlerTypeNodeInfo implements TypeHandler {
	
	private static final Logger log = Logger.getLogger(TypeHandlerTypeNodeInfo.class);

	/**
	 * Open composites, with the root at the bottom and the current composite on top.
	 */
	private final Stack<Node> stack;
	
	private final OffsetCounter offsetCounter;
	
	TypeHandlerTypeNodeInfo() {
		this.stack = new Stack<>();
		// Each handler gets its own counter, so offsets from separate traversals do not mix.
		this.offsetCounter = new MemoryLayoutTwinCatPC().newOffsetCounter();
	}
	
	Node getRoot() {
		// Size one means only the root is left; zero means nothing was entered, and more than one
		// means composites were still open.
		if (this.stack.size() != 1) {
			String msg = "invalid stack, traversion incorrect or not complete";
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		return this.stack.peek();
	}

	@Override
	public void enteredComposite(String elementName) {
		// A null name is required exactly when the stack is empty. The first call therefore
		// creates the unnamed root, and any later call needs a name; a null name while the root is
		// on the stack throws.
		if (this.stack.isEmpty() != (elementName == null)) {
			String msg = "elementName is " + elementName + " but must be null iff the element is the root element";
			log.error(msg);
			throw new IllegalStateException(msg);
		}
		Node child = new Node(elementName);
		// The root has no parent, so only later nodes are attached before they become the new top.
		if (!this.stack.isEmpty()) {
			stack.peek().addChild(child);
		}
		this.stack.push(child);
	}

	@Override
	public void exitedComposite(String elementName) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void enteredCompositeArray(String elementName, ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}

	@Override
	public void exitedCompositeArray(String elementName, ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}
	
	@Override
	public void enteredElementary(ElementaryType elementType, String elementName) {
		throw new IllegalStateException("not implemented");
	}
	
	@Override
	public void enteredElementaryArray(ElementaryType elementType,
			String elementName, ArrayType arrayType) {
		throw new IllegalStateException("not implemented");
	}
	
	/**
	 * Maps each elementary type to its offset counter step; StringType31 and StringType40 both
	 * take the same nextString step.
	 */
	private ElementaryTypeVisitor elementaryTypeVisitor = new ElementaryTypeVisitor() {

		@Override
		public void visit(UDInt type) {
			offsetCounter.nextUDInt();
		}

		@Override
		public void visit(UInt type) {
			offsetCounter.nextUInt();
		}

		@Override
		public void visit(USInt type) {
			offsetCounter.nextUSInt();
		}

		@Override
		public void visit(DInt type) {
			offsetCounter.nextDInt();
		}

		@Override
		public void visit(Int type) {
			offsetCounter.nextInt();
		}

		@Override
		public void visit(SInt type) {
			offsetCounter.nextSInt();
		}

		@Override
		public void visit(Bool type) {
			offsetCounter.nextBool();
		}

		@Override
		public void visit(de.melvelor.connectivity.twincat.types.Byte type) {
			offsetCounter.nextByte();
		}

		@Override
		public void visit(LReal type) {
			offsetCounter.nextLReal();
		}

		@Override
		public void visit(StringType31 type) {
			offsetCounter.nextString();
		}

		@Override
		public void visit(StringType40 type) {
			offsetCounter.nextString();
		}
		
	};
	
}
