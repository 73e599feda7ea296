package de.melvelor.register.domain.partialmarkfield.api;

import de.melvelor.commons.unit.IDoubleUnitValueObject;

import java.util.Collection;

/**
 * Settings shared by all marks of one field; each geometry has a sub-interface that adds its own
 * dimensions.
 */
public interface IMarkDetails {

    /**
     * Returns the mark geometry for all marks
     *
     * @return the mark geometry, either {@link IMarkTypes#MARK_GEOMETRY_WEDGE}, {@link IMarkTypes#MARK_GEOMETRY_BLOCK}, {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_BLOCK}, {@link IMarkTypes#MARK_GEOMETRY_DOUBLE_WEDGE} or {@link IMarkTypes#MARK_GEOMETRY_EDGE}
     */
    public int getGeometry();

    /**
     * Returns the mark orientation for all marks
     *
     * @return the mark orientation, either {@link IMarkTypes#MARK_ORIENTATION_LEFT_LEADING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_RIGHT_LEADING_EDGE},
     * {@link IMarkTypes#MARK_ORIENTATION_LEFT_TRAILING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_RIGHT_TRAILING_EDGE}
     */
    public int getOrientation();

    /**
     * Sets the mark orientation for all marks
     *
     * @param orientation the mark orientation, either {@link IMarkTypes#MARK_ORIENTATION_LEFT_LEADING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_RIGHT_LEADING_EDGE},
     *                    {@link IMarkTypes#MARK_ORIENTATION_LEFT_TRAILING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_RIGHT_TRAILING_EDGE}
     */
    public void setOrientation(int orientation);

    /**
     * Returns the list of the admissible marrk orientations for this partial markfield
     *
     * @return the list of the admissible marrk orientations, which are collected {@link IMarkTypes#MARK_ORIENTATION_LEFT_LEADING_EDGE},
     * {@link IMarkTypes#MARK_ORIENTATION_RIGHT_LEADING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_LEFT_TRAILING_EDGE}, {@link IMarkTypes#MARK_ORIENTATION_RIGHT_TRAILING_EDGE}.
     */
    public Collection<Integer> getAdmissableOrientations();

    /**
     * Returns the default distance of all marks from each other across the web
     *
     * @return distance of all marks from each other across the web
     */
    public IDoubleUnitValueObject getDistanceAcrossWebDirMm();

    /**
     * Plain mm setter for the default spacing of all marks across the web.
     */
    public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm);

    /**
     * Returns the default distance of all marks from each other in web direction
     *
     * @return distance of all marks from each other in web direction
     */
    public IDoubleUnitValueObject getDistanceInWebDirMm();

    /**
     * Plain mm setter for the default spacing of all marks in web direction.
     */
    public void setDistanceInWebDirMm(double distanceInWebDirMm);

    /**
     * Returns the default distance between all marks (equal to Distance in web dir for one-dimensional partial mark fields)
     *
     * @return distance of all marks
     */
    public IDoubleUnitValueObject getDistanceMm();

    /**
     * Plain mm setter; for one-dimensional fields the getter's doc makes this the same value as
     * the in-web-direction distance.
     */
    public void setDistanceMm(double distanceMm);

}
