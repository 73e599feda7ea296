package de.melvelor.register.domain.partialmarkfields.api.general;

/**
 * General data of a dot markfield: name and number of marks.
 */
public interface DomainPartialDotMarkFieldDotMarkfieldGeneral {

	String getName();

	void setName(String name);

	long getNumberOfMarks();

	void setNumberOfMarks(long numberOfMarks);
}
