/*
 * A mutable tree node with a name, a length and uniquely named children, each linked back to its
 * parent. addChild keeps the tree consistent by refusing a duplicate child name and refusing a
 * child that already has a parent.
 */
package de.melvelor.connectivity.foreign.typeinfo.node.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

class Node {

	private static final Logger log = Logger.getLogger(Node.class);

	private final String name;
	private int length;

	private Node parent;
	private final Map<String, Node> children = new HashMap<String, Node>();

	Node(String name) {
		this.name = name;
	}

	Node getParent() {
		return parent;
	}

	/**
	 * Fails fast with IllegalStateException instead of returning null when no child has that name.
	 */
	Node getChild(String childName) {
		Node child = children.get(childName);
		if (child == null) {
			String msg = "node has no child with name: " + childName;
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		return child;
	}

	void addChild(Node child) {
		if (children.containsKey(child.getName())) {
			String msg = "node already has a child with name: " + child.getName();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		if (child.parent != null) {
			String msg = "the child already has a parent: " + child.getName();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		children.put(child.getName(), child);
		// Set only after both checks have passed, so a rejected child keeps its old state.
		child.parent = this;
	}

	String getName() {
		return name;
	}

	void setLength(int length) {
		this.length = length;
	}

	int getLength() {
		return length;
	}
}
