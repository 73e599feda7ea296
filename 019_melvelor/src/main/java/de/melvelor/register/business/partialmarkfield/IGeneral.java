package de.melvelor.register.business.partialmarkfield;

import de.melvelor.commons.unit.IIntUnitValueObject;

/**
 * Settings shared by the one- and two-dimensional general facades.
 */
public interface IGeneral {

	String getName();

	void setName(String ap_name);

	IIntUnitValueObject getNumberOfMarks();

	/**
	 * @param ap_numberOfMarks
	 * 		number of marks across web including sync marks
	 */
	void setNumberOfMarks(int ap_numberOfMarks);
}
