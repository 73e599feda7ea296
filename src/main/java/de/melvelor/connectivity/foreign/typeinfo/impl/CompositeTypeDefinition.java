/*
 * A named record type whose members are kept in declaration order, and iteration yields them in
 * list order so traversers visit fields in sequence.
 */
package de.melvelor.connectivity.foreign.typeinfo.impl;

import java.util.Iterator;
import java.util.List;

public final class CompositeTypeDefinition implements Iterable<CompositeTypeElement> {
	private final String typeName;
	private final List<CompositeTypeElement> elementList;

	/**
	 * The list is stored as given, without a copy, so later changes to it show up in iteration.
	 */
	public CompositeTypeDefinition(String typeName, List<CompositeTypeElement> elementList) {
		this.typeName = typeName;
		this.elementList = elementList;
	}
	
	public String getTypeName() {
		return typeName;
	}

	public Iterator<CompositeTypeElement> iterator() {
		return elementList.iterator();
	}
}
