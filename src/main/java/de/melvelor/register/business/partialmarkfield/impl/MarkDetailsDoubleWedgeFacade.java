/*
 * Presents double-wedge mark details: geometry code 3, only orientations 0 and 3, and alignment
 * enabled. Length, width, cut length and virtual width are forwarded to the shared facade
 * delegate. The total length is computed from the delegate's length.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleWedge;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleWedgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleWedge
{

    /**
     * The list is static and shared by all instances. Because only 0 and 3 are admitted, a call
     * such as setOrientation(1) throws in the base class.
     */
    private static final Collection<Integer> orientations;
    static {
        orientations = new ArrayList<Integer>();
        orientations.add(0);
        orientations.add(3);
    }

    MarkDetailsDoubleWedgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        super(markDetailsFacadeDelegate, 3, orientations, true);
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
        // The total is the stored length plus a fixed 3, one less than the double-block total; a
        // length of 10.0 gives 13.0.
        double length = markDetailsFacadeDelegate.getLengthMm().getValue();
        length = length + 3;
        return length;
    }

    @Override
    public double getVirtualWidthMm()
    {
        return markDetailsFacadeDelegate.getVirtualWidthMm();
    }
}
