/*
 * Declares one dot's writable accessors: a long index, the x and y set position as doubles in mm,
 * a sync flag and the default print unit index.
 */
package de.melvelor.register.domain.partialmarkfields.api.mark;

import java.io.Serializable;

/**
 * One dot of a dot markfield: its index, set position in mm, sync flag and default print unit.
 */
public interface DomainPartialDotMarkFieldDotMark extends Serializable {

	int getDefaultPrintUnitIndex();

	void setDefaultPrintUnitIndex(long defaultPrintUnitIndex);

	long getIndex();

	void setIndex(long index);

	double getSetposXMm();

	void setSetposXMm(double setposXMm);

	double getSetposYMm();

	void setSetposYMm(double setposYMm);

	boolean getSync();

	void setSync(boolean sync);
}
