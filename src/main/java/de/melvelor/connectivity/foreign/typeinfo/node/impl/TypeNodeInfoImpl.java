/*
 * A cursor over a Node tree that starts at the given node and moves by replacing its current node;
 * getLength reports the length of whichever node is current.
 */
package de.melvelor.connectivity.foreign.typeinfo.node.impl;

import de.melvelor.connectivity.foreign.typeinfo.node.TypeNodeInfo;

public class TypeNodeInfoImpl implements TypeNodeInfo {

	private Node node;

	TypeNodeInfoImpl(Node node) {
		this.node = node;
	}
	
	@Override
	public int getLength() {
		return node.getLength();
	}

	@Override
	public void navigateToChild(String childName) {
		node = node.getChild(childName);
	}
	
	@Override
	public void navigateToParent() {
		// At the root the parent is null, so the cursor then holds null.
		node = node.getParent();
	}
	
}
