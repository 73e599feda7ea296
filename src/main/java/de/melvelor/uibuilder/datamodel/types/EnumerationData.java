package de.melvelor.uibuilder.datamodel.types;

import de.melvelor.uibuilder.datamodel.Constrainable;
import de.melvelor.uibuilder.datamodel.Data;

/**
 * Integer-valued enumeration. When isBooleanType is true, the builder renders it as a checkbox
 * instead of a combo box.
 */
public interface EnumerationData extends Data<Integer>, Constrainable<EnumerationConstraint> {

	/**
	 * Checks if this enumeration data is actually isomorphic to the boolean type.
	 * @return True, if this enumeration is like a boolean with size 2 (size&nbsp;=&nbsp;2 and two enumeration labels)
	 */
	boolean isBooleanType();

}
