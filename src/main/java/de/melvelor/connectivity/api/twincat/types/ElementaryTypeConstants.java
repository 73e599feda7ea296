/*
 * Builds one shared instance per elementary PLC type and publishes them in a static map keyed by
 * type name, such as "DINT" or "STRING(31)". Each instance is an anonymous subclass whose accept
 * forwards to the visitor overload for its own type. Because every name maps to a single instance,
 * a type can be checked by reference comparison against the map's entries.
 */
package de.melvelor.connectivity.api.twincat.types;

import de.melvelor.connectivity.api.foreign.typeinfo.AbstractElementaryTypeVisitor;
import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;

import java.util.HashMap;
import java.util.Map;

public class ElementaryTypeConstants {
	
	/**
	 * Filled in the static block below; get returns null for an unlisted name, and lookup is exact
	 * and case-sensitive, so "dint" finds nothing.
	 */
	public static final Map<String, ElementaryType> elementaryTypeMap;
	
	/**
	 * Each instance overrides accept itself: inside the body, this has the anonymous subclass of
	 * Bool as its static type, so the compiler picks the visit overload matching Bool. The visitor
	 * passed in must be an ElementaryTypeVisitor, or the cast throws ClassCastException.
	 */
	private static final Bool boolType = new Bool(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	private static final Int intType = new Int() {
		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	private static final SInt sintType = new SInt(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final DInt dintType = new DInt(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final USInt usintType = new USInt(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final UInt uintType = new UInt(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final UDInt udintType = new UDInt(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	/**
	 * Byte here is a type from this package, not java.lang.Byte, which is final and could not be
	 * subclassed.
	 */
	private static final Byte byteType = new Byte(){

		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final LReal lrealType = new LReal(){
		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final StringType31 stringType31 = new StringType31(){
		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	private static final StringType40 stringType40 = new StringType40(){
		@Override
		public void accept(AbstractElementaryTypeVisitor visitor) {
			((ElementaryTypeVisitor)(visitor)).visit(this);
		}
	};
	
	/**
	 * All ElementaryTypes contained in their default values.
	 * They can be used for over all types the type-check using the comparison-operator.
	 */
	static {
		// The instance fields above are declared, and so initialized, before this block, which
		// keeps every stored value non-null.
		elementaryTypeMap = new HashMap<>();
		elementaryTypeMap.put("BOOL", boolType);
		elementaryTypeMap.put("SINT", sintType);
		elementaryTypeMap.put("INT", intType);
		elementaryTypeMap.put("DINT", dintType);
		elementaryTypeMap.put("USINT", usintType);
		elementaryTypeMap.put("UINT", uintType);
		elementaryTypeMap.put("UDINT", udintType);
		elementaryTypeMap.put("BYTE", byteType);
		elementaryTypeMap.put("LREAL", lrealType);
		elementaryTypeMap.put("STRING(31)", stringType31);
		elementaryTypeMap.put("STRING(40)", stringType40);
	}

}
