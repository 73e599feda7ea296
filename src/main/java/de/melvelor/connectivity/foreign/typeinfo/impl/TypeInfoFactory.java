/*
 * Static entry point that wraps the string-keyed composite, array and elementary type maps in a
 * TypeInfoImpl; callers see only the TypeInfo interface, not the implementation class.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;

import java.util.Map;

/**
 * Builds the TypeInfo of a foreign system from its type maps.
 */
public class TypeInfoFactory {

	public static TypeInfo createTypeInfo(Map<String, CompositeTypeDefinition> compositeTypeMap,
			Map<String, ArrayTypeDefinition> arrayTypeMap, Map<String, ElementaryType> elementaryTypeMap) {
		return new TypeInfoImpl(compositeTypeMap, arrayTypeMap, elementaryTypeMap);
	}
}
