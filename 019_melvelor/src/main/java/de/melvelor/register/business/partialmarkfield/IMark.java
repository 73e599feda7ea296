package de.melvelor.register.business.partialmarkfield;

/**
 * Marks are Comparable, so they can be sorted.
 */
public interface IMark extends Comparable<IMark> {

	int getMarkFieldId();

	int getMarkId();

	boolean isSideActivalable();

	/**
	 * Returns the markfield facade this mark belongs to.
	 * 
	 */
	IPartialMarkFieldFacade getMarkFieldFacade();

	/**
	 * Redeclared so that implementations override equals and hashCode together.
	 */
	boolean equals(Object o);

	int hashCode();

	/**
	 * See {@linkplain #getDistanceToSuccessorMM()}
	 *  
	 */
	void setDistanceToSuccessorMM(double distanceToSuccessor);

	/**
	 * Returns the distance to the next mark ( distance marks) Only builts the
	 * difference to the next mark. No relation to "soll" or "ist" values!!
	 * 
	 * Means: diff_x^n = this_x^n - this_x^n-1
	 */
	double getDistanceToSuccessorMM();

	/**
	 * Set positions in mm, one per axis.
	 */
	double getSetPosXMm();

	void setSetPosXMm(double ap_setPosX);

	double getSetPosYMm();

	void setSetPosYMm(double ap_setPosY);

	boolean isSyncMark();
}
