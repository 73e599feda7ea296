/*
 * Implements IMarkDetailsWedge by forwarding every length, width and cut-length getter and setter
 * to the shared MarkDetailsFacadeDelegate, so the delegate holds all state. The constructor hands
 * MarkDetailsCommon the delegate, the value 0 and a fixed orientation collection.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsWedge;

import java.util.ArrayList;
import java.util.Collection;

class MarkDetailsWedgeFacade extends MarkDetailsCommon implements IMarkDetailsWedge {

    
    /**
     * Static, so every instance shares one collection. The static block fills it once in the order
     * 0, 1, 3, 2, and ArrayList keeps that order.
     */
    private static final Collection<Integer> orientations = new ArrayList<Integer>();
    
    static {
        orientations.add(0);
        orientations.add(1);
        orientations.add(3);
        orientations.add(2);
    }
    
    MarkDetailsWedgeFacade(MarkDetailsFacadeDelegate markDetailsFacadeDelegate) {
        super(markDetailsFacadeDelegate, 0, orientations);
    }
    
    @Override
    public IDoubleUnitValueObject getLengthMm() {
        return markDetailsFacadeDelegate.getLengthMm();
    }
    
    @Override
    public void setLengthMm(double lengthMm) {
        markDetailsFacadeDelegate.setLengthMm(lengthMm);
    }

    @Override
    public IDoubleUnitValueObject getWidthMm() {
        return markDetailsFacadeDelegate.getWidthMm();
    }
    
    @Override
    public void setWidthMm(double widthMm) {
        markDetailsFacadeDelegate.setWidthMm(widthMm);
    }

    @Override
    public IDoubleUnitValueObject getCutLengthMm() {
        return markDetailsFacadeDelegate.getCutLengthMm();
    }
    
    @Override
    public void setCutLengthMm(double cutLengthMm) {
        markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
    }

    @Override
    public double getTotalLengthMm() {
        return markDetailsFacadeDelegate.getLengthMm().getValue();
    }
    
    @Override
    public double getVirtualWidthMm() {
        return markDetailsFacadeDelegate.getVirtualWidthMm();
    }

}
