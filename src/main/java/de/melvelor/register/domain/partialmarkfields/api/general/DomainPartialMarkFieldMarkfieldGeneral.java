/*
 * Declares a writable name, mark count and field direction; the count and the direction are long
 * values whose codes are not defined here.
 */
package de.melvelor.register.domain.partialmarkfields.api.general;

import java.io.Serializable;

/**
 * General data of a line markfield: name, number of marks and field direction.
 */
public interface DomainPartialMarkFieldMarkfieldGeneral extends Serializable {

	String getName();

	void setName(String name);

	long getNumberOfMarks();

	void setNumberOfMarks(long numberOfMarks);

	long getFieldDirection();

	void setFieldDirection(long fieldDirection);
}
