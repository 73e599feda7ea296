/*
 * One call to traverse reports the parts of one type to the handler.
 */
package de.melvelor.connectivity.foreign.typeinfo;

/**
 * Walks one type depth first and reports each composite, array and elementary part to a
 * TypeHandler.
 */
public interface TypeTraverser {

	void traverse(TypeHandler typeHandler);
}
