/*
 * Exposes the details of a dot-shaped mark and keeps its diameter directly on the domain dot
 * details object rather than going through a facade delegate. The common base is built with no
 * delegate, geometry code 9, an empty orientation list and alignment enabled. Orientation and
 * distance calls are therefore refused with an IllegalAccessError. Each diameter change is
 * announced through the notification delegate, on which the object also registers itself as a
 * listener when it is built.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;

import java.util.ArrayList;

class MarkDetailsDotFacade extends MarkDetailsCommon implements IMarkDetailsDot,
        IBusinessFacadeProperyChangeListener
{
    private final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails;
    private final INotificationDelegate notificationDelegate;

    /**
     * Both fields are assigned before the object registers itself with the notification delegate,
     * so any callback arriving afterwards finds them set.
     */
    MarkDetailsDotFacade(DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails,
            INotificationDelegate notificationDelegate)
    {
        // A null delegate is safe here only because every base method that would call it is
        // overridden below; getAdmissableOrientations returns an empty view.
        super(null, 9, new ArrayList<Integer>(), true);
        this.dotMarkDetails = dotMarkDetails;
        this.notificationDelegate = notificationDelegate;
        notificationDelegate.addListener(this);
    }

    @Override
    public IDoubleUnitValueObject getDiameterMm()
    {
        // A fresh value object is built on each call from the current domain value, with 0.5 and
        // 2.0 passed along. Since the double is copied, a value returned earlier does not follow
        // later changes.
        return new DoubleUnitValueObject(dotMarkDetails.getDiameterMm(), "", 0.5, 2.0);
    }

    @Override
    public void setDiameterMm(double diameterMm)
    {
        // The old value is read before the write so the event carries both values; for example,
        // going from 1.0 to 1.5 fires old 1.0 and new 1.5. The value is not range-checked here.
        double oldValue = dotMarkDetails.getDiameterMm();
        dotMarkDetails.setDiameterMm(diameterMm);
        notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.diameter-mm",
                oldValue, diameterMm);
    }

    /**
     * Events from the notification delegate reach this object but cause no action.
     */
    @Override
    public void propertyChange(BusinessFacadePropertyChangedEvent event)
    {
    }

    /**
     * This override and the ones below throw instead of falling through to the base versions,
     * which would call through the null delegate.
     */
    @Override
    public void setOrientation(int orientation)
    {
        throw new IllegalAccessError("Method 'public void setOrientation(" + "int orientation)'"
                + " not supported.");
    }

    @Override
    public int getOrientation()
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public IDoubleUnitValueObject getDistanceAcrossWebDirMm()
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public void setDistanceAcrossWebDirMm(double distanceAcrossWebDirMm)
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public IDoubleUnitValueObject getDistanceInWebDirMm()
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public void setDistanceInWebDirMm(double distanceInWebDirMm)
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public IDoubleUnitValueObject getDistanceMm()
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

    @Override
    public void setDistanceMm(double distanceMm)
    {
        throw new IllegalAccessError("Method 'public int gerOrientation()'.");
    }

}
