/*
 * Runs a traversal into a fresh node-building handler, then wraps the finished root node in a
 * navigable TypeNodeInfoImpl cursor.
 */
package de.melvelor.connectivity.foreign.typeinfo.node.impl;

import de.melvelor.connectivity.foreign.typeinfo.TypeTraverser;
import de.melvelor.connectivity.foreign.typeinfo.node.TypeNodeInfo;

class TypeNodeInfoBuilder {

	static TypeNodeInfo build(TypeTraverser traverser) {
		TypeHandlerTypeNodeInfo typeHandler = new TypeHandlerTypeNodeInfo();
		traverser.traverse(typeHandler);
		return new TypeNodeInfoImpl(typeHandler.getRoot());
	}
}
