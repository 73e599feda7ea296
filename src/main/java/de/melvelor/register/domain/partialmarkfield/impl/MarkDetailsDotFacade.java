/*
 * Exposes a dot mark's diameter through its own DotMarkDetails record instead of the shared mark
 * delegate. MarkDetailsCommon receives a null delegate, the value 9 and an empty orientation list.
 * Reading wraps the stored diameter in a value object that carries the diameter bounds. Writing
 * stores the new value and then announces the old and new diameter through the notification
 * delegate. The object registers itself as a listener when constructed but ignores every event,
 * and its orientation and distance accessors throw IllegalAccessError.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.business.IBusinessFacadeProperyChangeListener;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;

import java.util.ArrayList;

/**
 * BO des IMarkDetails.
 */
class MarkDetailsDotFacade extends MarkDetailsCommon implements IMarkDetailsDot, IBusinessFacadeProperyChangeListener
{
  private final DotMarkDetails dotMarkDetails;
  private final INotificationDelegate notificationDelegate;

  MarkDetailsDotFacade(final DotMarkDetails dotMarkDetails, final INotificationDelegate notificationDelegate)
  {
    // No MarkDetailsFacadeDelegate is passed, so dot values live only in dotMarkDetails. A fresh
    // empty list is passed where the other facades pass their class-wide orientation list.
    super(null, 9, new ArrayList<Integer>());
    this.dotMarkDetails = dotMarkDetails;
    this.notificationDelegate = notificationDelegate;
    notificationDelegate.addListener(this);
  }


  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getDiameterMm()
  {
    return new DoubleUnitValueObject(dotMarkDetails.getDiameterMm(), "", DIAMETER_MIN_MM, DIAMETER_MAX_MM);
  }

  /**
   * {@inheritDoc}
   */
  public void setDiameterMm(final double diameterMm)
  {
    // The old value is read before the write so the event can carry both values. The event key
    // uses the partialdotmarkfield prefix, while the shared delegate's keys use partialmarkfield.
    final double oldValue = dotMarkDetails.getDiameterMm();
    dotMarkDetails.setDiameterMm(diameterMm);
    notificationDelegate.firePropertyChanged(this, "partialdotmarkfield.diameter-mm", new Double(oldValue),
        new Double(diameterMm));
  }

  /**
   * {@inheritDoc}
   */
  public void propertyChange(final BusinessFacadePropertyChangedEvent event)
  {
    // nothing to do
  }
  
  
  // not supported for dot marks
  public void setOrientation(final int orientation){throw new IllegalAccessError("Method 'public void setOrientation(int orientation)' not supported.");}
  /**
   * These accessors always throw IllegalAccessError, which is a java.lang.Error, so a handler that
   * catches only Exception will not stop it.
   */
  public int getOrientation(){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public IDoubleUnitValueObject getDistanceAcrossWebDirMm(){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public void setDistanceAcrossWebDirMm(final double distanceAcrossWebDirMm){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public IDoubleUnitValueObject getDistanceInWebDirMm(){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public void setDistanceInWebDirMm(final double distanceInWebDirMm){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public IDoubleUnitValueObject getDistanceMm(){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  public void setDistanceMm(final double distanceMm){throw new IllegalAccessError("Method 'public int gerOrientation()'.");}
  
}
