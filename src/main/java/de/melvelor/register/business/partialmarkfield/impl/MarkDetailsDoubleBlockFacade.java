/*
 * Presents double-block mark details: geometry code 2, four admitted orientations and alignment
 * enabled. Width, length, cut length and virtual width are forwarded to the shared facade
 * delegate, while orientation and distances come from the common base. The total length is derived
 * from the delegate's length rather than stored.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDoubleBlock;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsDoubleBlockFacade extends MarkDetailsCommon implements IMarkDetailsDoubleBlock
{

    /**
     * The list is static, so every instance shares it. Callers only see it through the base
     * class's unmodifiable view, which keeps the insertion order 0, 1, 3, 2.
     */
    private static final Collection<Integer> orientations;
    static {
        orientations = new ArrayList<Integer>();
        orientations.add(0);
        orientations.add(1);
        orientations.add(3);
        orientations.add(2);
    }

    MarkDetailsDoubleBlockFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        super(markDetailsFacadeDelegate, 2, orientations, true);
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
        // The total is the stored length plus a fixed 4; a length of 10.0 gives 14.0.
        double length = markDetailsFacadeDelegate.getLengthMm().getValue();
        length = length + 4;
        return length;
    }

    @Override
    public double getVirtualWidthMm()
    {
        return markDetailsFacadeDelegate.getVirtualWidthMm();
    }

}
