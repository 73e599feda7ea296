package de.melvelor.connectivity.foreign.typeinfo;

/**
 * Type information of a foreign system: hands out traversers over its composite, array and
 * elementary types.
 */
public interface TypeInfo {

	/**
	 * @return a traverser over the named type, or null if the type is unknown
	 */
	TypeTraverser newTraverser(String typeName);
}
