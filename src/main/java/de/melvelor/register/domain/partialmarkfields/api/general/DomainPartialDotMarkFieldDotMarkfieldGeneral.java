/*
 * Declares a writable name and a long mark count; there is no field direction, unlike the general
 * data of a line markfield.
 */
package de.melvelor.register.domain.partialmarkfields.api.general;

import java.io.Serializable;

/**
 * General data of a dot markfield: name and number of marks.
 */
public interface DomainPartialDotMarkFieldDotMarkfieldGeneral extends Serializable {

	String getName();

	void setName(String name);

	long getNumberOfMarks();

	void setNumberOfMarks(long numberOfMarks);
}
