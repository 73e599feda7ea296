/*
 * Creates one anonymous instance for each of eight TwinCAT elementary types and registers them by
 * type name in a static lookup map. Each instance's accept casts the generic visitor to
 * ElementaryTypeVisitor and calls the overload matching its own interface, so a visitor of any
 * other kind fails with ClassCastException. Static initialization runs in textual order, so every
 * instance field is set before the static block puts it into the map.
 */
package de.melvelor.connectivity.twincat.types;

import de.melvelor.connectivity.foreign.typeinfo.AbstractElementaryTypeVisitor;
import de.melvelor.connectivity.foreign.typeinfo.ElementaryType;

import java.util.HashMap;
import java.util.Map;

public class ElementaryTypeConstants
{
	/** Maps TwinCAT elementary type names to their type instances. */
	public static final Map<String, ElementaryType> elementaryTypeMap;
	
	/**
	 * Double dispatch: the compile-time type of this selects the visit(Bool) overload.
	 */
	private static final Bool boolType = new Bool()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final Int intType = new Int()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final SInt sintType = new SInt()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final DInt dintType = new DInt()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final USInt usintType = new USInt()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final UInt uintType = new UInt()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	private static final UDInt udintType = new UDInt()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	/**
	 * Qualified name refers to this package's Byte interface, not java.lang.Byte.
	 */
	private static final de.melvelor.connectivity.twincat.types.Byte byteType = new de.melvelor.connectivity.twincat.types.Byte()
	{
		@Override
		public void accept(AbstractElementaryTypeVisitor v)
		{
			((ElementaryTypeVisitor) v).visit(this);
		}
	};
	
	static {
		// Lookup is by exact, case-sensitive name, so get("bool") or any unregistered name returns
		// null.
		elementaryTypeMap = new HashMap<>();
		elementaryTypeMap.put("BOOL", boolType);
		elementaryTypeMap.put("SINT", sintType);
		elementaryTypeMap.put("INT", intType);
		elementaryTypeMap.put("DINT", dintType);
		elementaryTypeMap.put("USINT", usintType);
		elementaryTypeMap.put("UINT", uintType);
		elementaryTypeMap.put("UDINT", udintType);
		elementaryTypeMap.put("BYTE", byteType);
	}
}
