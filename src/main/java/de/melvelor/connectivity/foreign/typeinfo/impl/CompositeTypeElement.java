/*
 * One member of a composite type: the member's name plus the name of its type, which traversers
 * resolve by looking it up in the type maps.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

public final class CompositeTypeElement {
	private final String elementName;
	private final String typeName;
	
	public CompositeTypeElement(String elementName, String typeName) {
		this.elementName = elementName;
		this.typeName = typeName;
	}
	
	public String getElementName() {
		return elementName;
	}
	
	public String getTypeName() {
		return typeName;
	}	
}
