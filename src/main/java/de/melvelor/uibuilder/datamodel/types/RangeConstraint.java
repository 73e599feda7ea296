/*
 * Integer minimum and maximum, used as the constraint type of RangeData.
 */
package de.melvelor.uibuilder.datamodel.types;

public interface RangeConstraint {

	int getMin();
	
	int getMax();
}
