/*
 * Declares one mark's writable accessors: a long index, the default print unit index and the
 * distance to the following mark as a double in mm.
 */
package de.melvelor.register.domain.partialmarkfields.api.marks.mark;

import java.io.Serializable;

/**
 * One mark of a line markfield: its index, the print unit it is assigned to by default and the distance to the next mark.
 */
public interface DomainPartialMarkfieldMark extends Serializable {

	int getDefaultPrintUnitIndex();

	void setDefaultPrintUnitIndex(long defaultPrintUnitIndex);

	long getIndex();

	void setIndex(long index);

	double getDistanceToSuccessorMm();

	void setDistanceToSuccessorMm(double distanceToSuccessorMm);
}
