/*
 * Walks one root type depth-first and reports it to a TypeHandler as nested enter and exit events.
 * Member types are found by name through the three shared maps, tried in composite, array,
 * elementary order. Composite members recurse, so the nesting of the events mirrors the nesting of
 * the type. An array reports its base type once, not once per element. A type name found in no map
 * stops the walk with an IllegalStateException.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

import de.melvelor.connectivity.api.foreign.typeinfo.ElementaryType;
import de.melvelor.connectivity.foreign.typeinfo.TypeHandler;
import de.melvelor.connectivity.foreign.typeinfo.TypeTraverser;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * An implementation of the TypeTraverser.
 * 
 * The object is introduced to the traversable type in its constructor. Only one of the first three arguments is non-null.
 */
class TypeTraverserImpl implements TypeTraverser {
	private static final Logger log = Logger.getLogger(TypeTraverserImpl.class);
	
	private final ArrayTypeDefinition rootArrayType;
	private final CompositeTypeDefinition rootCompositeType;
	private final ElementaryType rootElementaryType;
	
	private final Map<String, CompositeTypeDefinition> compositeTypeMap;
	private final Map<String, ArrayTypeDefinition> arrayTypeMap;
	private final Map<String, ElementaryType> elementaryTypeMap;

	TypeTraverserImpl(ArrayTypeDefinition rootArrayType, CompositeTypeDefinition rootCompositeType, ElementaryType rootElementaryType,
					  Map<String, CompositeTypeDefinition> compositeTypeMap,
			          Map<String, ArrayTypeDefinition> arrayTypeMap, Map<String, ElementaryType> elementaryTypeMap) {
		this.rootArrayType = rootArrayType;
		this.rootCompositeType = rootCompositeType;
		this.rootElementaryType = rootElementaryType;
		this.compositeTypeMap = compositeTypeMap;
		this.arrayTypeMap = arrayTypeMap;
		this.elementaryTypeMap = elementaryTypeMap;
	}

	
	/**
	 * The enter and exit calls bracket all child events, so a handler can keep a stack of open
	 * composites. If a child throws, exitedComposite is not called for this composite.
	 */
	private void traverseComposite(final String elementName, final CompositeTypeDefinition aCompositeType, final TypeHandler handler) {
		handler.enteredComposite(elementName);
		traverseCompositeChildren(aCompositeType, handler);
		handler.exitedComposite(elementName);
	}
	
	private void traverseCompositeChildren(final CompositeTypeDefinition aCompositeType, final TypeHandler handler) {
		for (CompositeTypeElement child : aCompositeType) {
			CompositeTypeDefinition childCompositeType;
			ArrayTypeDefinition childArrayType;
			ElementaryType childElementaryType;
			
			// TODO: Find a possibility to check the type categories without name lookup
			childCompositeType = compositeTypeMap.get(child.getTypeName());
			// Each continue makes the first matching map win, so a child type name present in
			// several maps is treated as composite before array, and array before elementary.
			if (childCompositeType != null) {
				traverseComposite(child.getElementName(), childCompositeType, handler);
				continue;
			}
			childArrayType = arrayTypeMap.get(child.getTypeName());
			if (childArrayType != null) {
				traverseArray(child.getElementName(), childArrayType, handler);
				continue;
			}
			childElementaryType = elementaryTypeMap.get(child.getTypeName());
			if (childElementaryType != null) {
				traverseElementary(child.getElementName(), childElementaryType, handler);
				continue;
			}

			// Reached only when the child's type name is in none of the three maps; events already
			// sent for earlier children stay with the handler.
			final String msg = "unknown type : " + child.getTypeName();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}
	
	/**
	 * The base type is looked up only as composite or elementary, so a base name found only in the
	 * array map falls through to the error. For a composite base, the base type's members are
	 * reported between enteredCompositeArray and exitedCompositeArray, with no enteredComposite
	 * for the base itself.
	 */
	private void traverseArray(final String elementName, final ArrayTypeDefinition anArrayType, final TypeHandler handler) {
		CompositeTypeDefinition childCompositeType;
		ElementaryType elementaryType;
		childCompositeType = compositeTypeMap.get(anArrayType.getBaseTypeName());
		if (childCompositeType != null) {
			handler.enteredCompositeArray(elementName, anArrayType);
			traverseCompositeChildren(childCompositeType, handler);
			handler.exitedCompositeArray(elementName, anArrayType);
			return;
		}
		elementaryType = elementaryTypeMap.get(anArrayType.getBaseTypeName());
		if (elementaryType != null) {
			handler.enteredElementaryArray(elementaryType, elementName, anArrayType);
			return;
		}
		final String msg = "unknown type : " + anArrayType.getBaseTypeName();
		log.fatal(msg);
		throw new IllegalStateException(msg);
	}
	
	private void traverseElementary(final String elementName, final ElementaryType anElementaryType, final TypeHandler handler) {
		handler.enteredElementary(anElementaryType, elementName);
	}
	
	/**
	 * The root is always reported with a null element name, which lets handlers tell the root
	 * apart from named members. Each call performs a fresh walk, since the traverser keeps no
	 * state between calls.
	 */
	public void traverse(TypeHandler typeHandler) {
		if (rootCompositeType != null) {
			traverseComposite(null, rootCompositeType, typeHandler);
		} else if (rootArrayType != null) {
			traverseArray(null, rootArrayType, typeHandler);
		} else if (rootElementaryType != null) {
			traverseElementary(null, rootElementaryType, typeHandler);
		} else {
			final String errMsg = "Got neither a composite type nor an array type nor an elementary type to traverse";
			log.fatal(errMsg);
			throw new IllegalStateException(errMsg);
		}
	}
}
