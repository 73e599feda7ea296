/*
 * Resolves a type name to a traverser by looking it up in three name-keyed maps, in the order
 * composite, array, elementary. The first map that holds the name decides what kind of root the
 * traverser gets. The traverser also receives all three maps, so it can resolve nested member type
 * names the same way.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.foreign.typeinfo.TypeInfo;
import de.melvelor.connectivity.foreign.typeinfo.TypeTraverser;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The actual implementation of the TypeInfo interface.
 */
final class TypeInfoImpl implements TypeInfo {
	private static final Logger log = Logger.getLogger(TypeInfoImpl.class);

	/**
	 * Shared by reference with every traverser created here, so the maps must stay filled for as
	 * long as any traverser may run.
	 */
	private final Map<String, CompositeTypeDefinition> compositeTypeMap;
	private final Map<String, ArrayTypeDefinition> arrayTypeMap;
	private final Map<String, ElementaryType> elementaryTypeMap;

	TypeInfoImpl(Map<String, CompositeTypeDefinition> compositeTypeMap, Map<String, ArrayTypeDefinition> arrayTypeMap,
			Map<String, ElementaryType> elementaryTypeMap) {
		this.compositeTypeMap = compositeTypeMap;
		this.arrayTypeMap = arrayTypeMap;
		this.elementaryTypeMap = elementaryTypeMap;
	}

	/**
	 * The lookup order sets priority when a name sits in more than one map: composite beats array,
	 * and array beats elementary. For example, a name present in both the array and elementary
	 * maps yields an array root. A name found in none of the maps yields null rather than an
	 * exception, so callers must check the result.
	 */
	public TypeTraverser newTraverser(String typeName) {
		CompositeTypeDefinition compositeType;
		ArrayTypeDefinition arrayType;
		ElementaryType elementaryType;
		
		compositeType = compositeTypeMap.get(typeName);
		if (compositeType != null) {
			log.debug("Type \"" + typeName + " \"is a composite type");
			return new TypeTraverserImpl(null, compositeType, null, compositeTypeMap, arrayTypeMap, elementaryTypeMap);
		}
		
		arrayType = arrayTypeMap.get(typeName);
		if (arrayType != null) {
			log.debug("Type \"" + typeName + " \"is an array type");
			return new TypeTraverserImpl(arrayType, null, null, compositeTypeMap, arrayTypeMap, elementaryTypeMap);			
		}
		
		elementaryType = elementaryTypeMap.get(typeName);
		if (elementaryType != null) {
			log.debug("Type \"" + typeName + " \"is an elementary type");
			return new TypeTraverserImpl(null, null, elementaryType, compositeTypeMap, arrayTypeMap, elementaryTypeMap);
		}

		log.debug("Could not identify the type named " + typeName + ". Return null.");
		return null;
	}
}
