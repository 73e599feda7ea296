/*
 * Wedge kind of line mark details. Length, width and cut length are read and written through the
 * shared MarkDetailsFacadeDelegate, which also supplies the virtual width. Its orientation codes
 * are held in one static list shared by all instances.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsWedge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Wedge geometry, code 0, with orientations 0, 1, 3, 2.
 */
class MarkDetailsWedgeFacade extends MarkDetailsCommon implements IMarkDetailsWedge
{

    /**
     * Built once in the static initializer and handed as the same list object to the superclass of
     * every instance.
     */
    private static final Collection<Integer> orientations;
    static {
        orientations = new ArrayList<Integer>();
        orientations.add(0);
        orientations.add(1);
        orientations.add(3);
        orientations.add(2);
    }

    MarkDetailsWedgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        // Geometry code 0 together with the shared orientation list.
        super(markDetailsFacadeDelegate, 0, orientations, true);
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

    @Override
    public IDoubleUnitValueObject getWidthMm()
    {
        return markDetailsFacadeDelegate.getWidthMm();
    }

    @Override
    public void setWidthMm(double widthMm)
    {
        markDetailsFacadeDelegate.setWidthMm(widthMm);
    }

    @Override
    public IDoubleUnitValueObject getCutLengthMm()
    {
        return markDetailsFacadeDelegate.getCutLengthMm();
    }

    @Override
    public void setCutLengthMm(double cutLengthMm)
    {
        markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
    }

    @Override
    public double getTotalLengthMm()
    {
        // For a wedge the total length is its length; the cut length is not added.
        return markDetailsFacadeDelegate.getLengthMm().getValue();
    }

    @Override
    public double getVirtualWidthMm()
    {
        return markDetailsFacadeDelegate.getVirtualWidthMm();
    }
}
