/*
 * Block kind of line mark details. Length and width are read and written through the shared
 * MarkDetailsFacadeDelegate that MarkDetailsCommon holds. A block has no orientation: reading one
 * gives Integer.MIN_VALUE, and setting one throws IllegalAccessError.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsBlock;

import java.util.ArrayList;

/**
 * Block geometry, code 1. A block has no orientation, so the orientation list is empty.
 */
class MarkDetailsBlockFacade extends MarkDetailsCommon implements IMarkDetailsBlock
{

    MarkDetailsBlockFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
    {
        // Geometry code 1 and an empty orientation list, since a block cannot be turned.
        super(markDetailsFacadeDelegate, 1, new ArrayList<Integer>(), true);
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
    public double getTotalLengthMm()
    {
        // For a block the total length is its length.
        return markDetailsFacadeDelegate.getLengthMm().getValue();
    }

    @Override
    public void setOrientation(int orientation)
    {
        throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");
    }

    @Override
    public int getOrientation()
    {
        // Integer.MIN_VALUE stands for no orientation, since a block's list holds no codes.
        return Integer.MIN_VALUE;
    }
}
