/*
 * Holds the state shared by the mark detail facades: a fixed geometry code, the orientations a
 * shape admits, an alignment flag, and the delegate that stores orientation and distances.
 * Orientation is validated against the admitted list before it reaches the delegate, and every
 * accepted change pushes the alignment flag to listeners. Subclasses pass all of these in through
 * the constructor and reach the delegate through the protected field.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

import java.util.Collection;
import java.util.Collections;

abstract class MarkDetailsCommon
{

    /**
     * Listeners of getAlignmentEnabled are fed from this property; this class writes it only when
     * setOrientation succeeds.
     */
    private final DefaultPropertyManager<Boolean> alignmentEnabledProperty = new DefaultPropertyManager<Boolean>(
                                                                                   "alignmentEnabled");
    private final Collection<Integer> orientations;
    private final int geometry;
    protected final MarkDetailsFacadeDelegate markDetailsFacadeDelegate;
    /**
     * Constant per instance; it is republished on every accepted orientation change rather than
     * computed.
     */
    private final boolean alignmentEnabled;

    MarkDetailsCommon(MarkDetailsFacadeDelegate markDetailsFacadeDelegate, int geometry,
            Collection<Integer> orientations, boolean alignmentEnabled)
    {
        this.markDetailsFacadeDelegate = markDetailsFacadeDelegate;
        this.geometry = geometry;
        this.orientations = orientations;
        this.alignmentEnabled = alignmentEnabled;
    }

    public Listenable<Boolean> getAlignmentEnabled()
    {
        return alignmentEnabledProperty.getListenable();
    }

    public int getGeometry()
    {
        return geometry;
    }

    public void setOrientation(int orientation)
    {
        // A call with a code outside the list throws before the delegate is touched, so nothing
        // changes. For example, with the list {0, 3}, a call with 1 fails.
        if (!orientations.contains(orientation)) {
            throw new IllegalArgumentException("Orientation " + orientation + " not allowed.");
        }
        markDetailsFacadeDelegate.setOrientation(orientation);
        // This runs after the delegate accepts the orientation, so listeners are notified only for
        // changes that were applied.
        alignmentEnabledProperty.getChangeable().change(alignmentEnabled);
    }

    public int getOrientation()
    {
        return markDetailsFacadeDelegate.getOrientation();
    }

    public Collection<Integer> getAdmissableOrientations()
    {
        // The result is a read-only view of the list the subclass supplied, in that list's order.
        return Collections.unmodifiableCollection(orientations);
    }

    public IDoubleUnitValueObject getDistanceAcrossWebDirMm()
    {
        return markDetailsFacadeDelegate.getDistanceAcrossWebDirMm();
    }

    public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm)
    {
        markDetailsFacadeDelegate.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
    }

    public IDoubleUnitValueObject getDistanceInWebDirMm()
    {
        return markDetailsFacadeDelegate.getDistanceInWebDirMm();
    }

    public void setDistanceInWebDirMm(double distanceInWebDirMm)
    {
        markDetailsFacadeDelegate.setDistanceInWebDirMm(distanceInWebDirMm);
    }

    public IDoubleUnitValueObject getDistanceMm()
    {
        return markDetailsFacadeDelegate.getDistanceMm();
    }

    public void setDistanceMm(double distanceMm)
    {
        markDetailsFacadeDelegate.setDistanceMm(distanceMm);
    }
}
