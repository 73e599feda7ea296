/*
 * Presents a double-edge mark as a pass-through to the shared MarkDetailsFacadeDelegate for length
 * and the three distance properties. Every read returns the delegate's bounded value object, and
 * every write goes through its notifying setters. It gives MarkDetailsCommon the value 5 and
 * orientations 4, 5 and 6, the same orientation values that MarkDetailsEdgeFacade uses.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleEdge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * BO des IMarkDetails fuer MarkDetails eines DoubleEdges.<br/>
 * Siehe gof-pattern 'Facade' und 'Decorator'.
 */
class MarkDetailsDoubleEdgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleEdge
{
  /**
   * This list is shared by all instances and holds the same values as MarkDetailsEdgeFacade's
   * list.
   */
  private static final Collection<Integer> orientations = new ArrayList<Integer>();
  static
  {
    orientations.add(4);
    orientations.add(5);
    orientations.add(6);
  }


  MarkDetailsDoubleEdgeFacade(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
  {
    super(markDetailsFacadeDelegate, 5, orientations);
  }

  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getLengthMm()
  {
    return markDetailsFacadeDelegate.getLengthMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setLengthMm(final double lengthMm)
  {
    markDetailsFacadeDelegate.setLengthMm(lengthMm);
  }

  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getDistanceAcrossWebDirMm()
  {
    return markDetailsFacadeDelegate.getDistanceAcrossWebDirMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setDistanceAcrossWebDirMm(final double distanceAcrossWebDirMm)
  {
    markDetailsFacadeDelegate.setDistanceAcrossWebDirMm(distanceAcrossWebDirMm);
  }

  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getDistanceInWebDirMm()
  {
    return markDetailsFacadeDelegate.getDistanceInWebDirMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setDistanceInWebDirMm(final double distanceInWebDirMm)
  {
    markDetailsFacadeDelegate.setDistanceInWebDirMm(distanceInWebDirMm);
  }

  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getDistanceMm()
  {
    // The delegate picks the across-web or in-web distance from the general facade's field
    // direction. Any direction other than 1 or 2 falls back to the in-web distance and logs a
    // warning.
    return markDetailsFacadeDelegate.getDistanceMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setDistanceMm(final double distanceMm)
  {
    // Follows the same direction rule as getDistanceMm, so the value is stored in whichever
    // distance the field direction selects.
    markDetailsFacadeDelegate.setDistanceMm(distanceMm);
  }

}
