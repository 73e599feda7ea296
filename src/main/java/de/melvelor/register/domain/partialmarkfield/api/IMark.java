package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Marks are Comparable, and equals and hashCode are redeclared; implementations should keep them
 * consistent with compareTo when marks are sorted or used as keys.
 */
public interface IMark extends Comparable<IMark> {

    /**
     * Returns the id of the mark field
     *
     * @return the id of this mark field
     */
    int getMarkFieldId();

    /**
     * Returns the one-based id of the mark (e.g. the 3rd mark is 3)
     *
     * @return the id of this mark
     */
    int getMarkId();

    /**
     * Returns whether the side of this mark can be configured as it is a two-sided register mark
     *
     * @return whether the side of this mark can be configured
     */
    boolean isSideActivalable();

    /**
     * Returns the mark field this mark belongs to
     *
     * @return the markfield of this mark
     */
    IPartialMarkFieldFacade getMarkFieldFacade();

    /**
     * compare another mark with this mark
     *
     * @param mark the other mark
     * @return whether <code>mark</code> equals this mark
     */
    boolean equals(Object mark);

    /**
     * Returns the hashcode for this mark
     *
     * @return the hashcode
     */
    int hashCode();

    /**
     * Sets the distance from the web side leading edge to the next mark
     *
     * @param distanceMM distance to the next mark, only valid for dot marks and block marks
     */
    void setDistanceToSuccessorMM(double distanceMM);

    /**
     * Returns the distance from the web side leading edge to the next mark
     */
    double getDistanceToSuccessorMM();

    /**
     * Returns the x coordinate of this mark, in mm from the left printing area limit
     *
     * @return the x coordinate of this mark, in mm
     */
    double getSetPosXMm();

    /**
     * In mm, with the same origin as the getter: the left printing area limit.
     */
    void setSetPosXMm(double setPosXMm);

    /**
     * Returns the y coordinate of this mark, in mm from the trailing edge of the partial markfield space
     *
     * @return the y coordinate of this mark, in mm
     */
    double getSetPosYMm();

    /**
     * In mm, measured from the trailing edge of the partial markfield space.
     */
    void setSetPosYMm(double setPosYMm);

    /**
     * Sync marks are also returned on their own by the facade's getSyncMarks.
     */
    boolean isSyncMark();
}
