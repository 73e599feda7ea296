/*
 * Presents double-edge mark details: geometry code 5, orientations 4, 5 and 6, and alignment
 * enabled. Length and all three distance values are read and written through the shared facade
 * delegate. The distance methods forward exactly as the common base does, so the base's
 * orientation check and alignment notification apply unchanged.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleEdge;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleEdgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleEdge
{

    /**
     * The list is static and shared by all instances, and it holds the same codes as the
     * single-edge facade. Any orientation outside 4 to 6 makes setOrientation throw.
     */
    private static final Collection<Integer> orientations;
    static {
        orientations = new ArrayList<Integer>();
        orientations.add(4);
        orientations.add(5);
        orientations.add(6);
    }

    MarkDetailsDoubleEdgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        super(markDetailsFacadeDelegate, 5, orientations, true);
    }

    @Override
    public IDoubleUnitValueObject getLengthMm()
    {
        return markDetailsFacadeDelegate.getLengthMm();
    }

    @Override
    public void setLengthMm(double lengthMm)
    {
        markDetailsFacadeDelegate.setLengthMm(lengthMm);
    }

    /**
     * Each distance getter returns whatever value object the delegate builds, and each setter
     * passes the raw millimetre value through without checking it.
     */
    @Override
    public IDoubleUnitValueObject getDistanceAcrossWebDirMm()
    {
        return markDetailsFacadeDelegate.getDistanceAcrossWebDirMm();
    }

    @Override
    public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm)
    {
        markDetailsFacadeDelegate.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
    }

    @Override
    public IDoubleUnitValueObject getDistanceInWebDirMm()
    {
        return markDetailsFacadeDelegate.getDistanceInWebDirMm();
    }

    @Override
    public void setDistanceInWebDirMm(double distanceInWebDirMm)
    {
        markDetailsFacadeDelegate.setDistanceInWebDirMm(distanceInWebDirMm);
    }

    @Override
    public IDoubleUnitValueObject getDistanceMm()
    {
        return markDetailsFacadeDelegate.getDistanceMm();
    }

    @Override
    public void setDistanceMm(double distanceMm)
    {
        markDetailsFacadeDelegate.setDistanceMm(distanceMm);
    }

}
