/*
 * One mark within a field: its ids, set position in X and Y, distance to its successor, sync flag
 * and assigned print unit. Equality and hashing are redeclared so that implementations override
 * them alongside the Comparable ordering.
 */
package de.melvelor.register.business.partialmarkfield.api;

public interface IMark extends Comparable<IMark> {
	int getMarkFieldId();

	int getMarkId();

	boolean isSideActivalable();

	IPartialMarkFieldFacade getMarkFieldFacade();

	@Override
	boolean equals(Object o);

	@Override
	int hashCode();

	void setDistanceToSuccessorMM(double distanceToSuccessorMM);

	double getDistanceToSuccessorMM();

	double getSetPosXMm();

	void setSetPosXMm(double setPosXMm);

	double getSetPosYMm();

	void setSetPosYMm(double setPosYMm);

	boolean isSyncMark();

	int getAssignedPrintUnitToMark();
}
