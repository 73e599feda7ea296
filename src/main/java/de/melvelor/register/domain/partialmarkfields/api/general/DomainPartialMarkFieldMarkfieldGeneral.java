package de.melvelor.register.domain.partialmarkfields.api.general;

/**
 * General data of a line markfield: name, number of marks and field direction.
 */
public interface DomainPartialMarkFieldMarkfieldGeneral {

	String getName();

	void setName(String name);

	long getNumberOfMarks();

	void setNumberOfMarks(long numberOfMarks);

	long getFieldDirection();

	void setFieldDirection(long fieldDirection);
}
