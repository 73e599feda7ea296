/*
 * Extends AbstractElementaryTypeVisitor with eleven visit overloads, one per elementary type, all
 * of which an implementer must supply.
 */
package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.AbstractElementaryTypeVisitor;

public interface ElementaryTypeVisitor extends AbstractElementaryTypeVisitor {
	/**
	 * Java picks among these overloads by the argument's static type at compile time.
	 */
	void visit(UDInt type);
	void visit(UInt type);
	void visit(USInt type);
	void visit(DInt type);
	void visit(Int type);
	void visit(SInt type);
	void visit(Bool type);
	void visit(Byte type);
	void visit(LReal type);
	void visit(StringType31 type);
	void visit(StringType40 type);
}
