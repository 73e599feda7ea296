/*
 * Presents a double-wedge mark by forwarding length, width, cut length and virtual width to the
 * shared MarkDetailsFacadeDelegate. It gives MarkDetailsCommon the value 3 and only orientations 0
 * and 3, and adds 3.0 mm to the length for the total.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleWedge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * BO des IMarkDetails fuer MarkDetails eines Doppelkeils.<br/>
 * Siehe gof-pattern 'Facade' und 'Decorator'.
 */
class MarkDetailsDoubleWedgeFacade extends MarkDetailsCommon implements IMarkDetailsDoubleWedge
{
  /**
   * Only 0 and 3 are listed. The delegate resets orientation to 0 when geometry switches to 3 and
   * the current orientation is neither of these.
   */
  private static final Collection<Integer> orientations = new ArrayList<Integer>();
  static
  {
    orientations.add(0);
    orientations.add(3);
  }


  MarkDetailsDoubleWedgeFacade(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
  {
    super(markDetailsFacadeDelegate, 3, orientations);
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
  public IDoubleUnitValueObject getWidthMm()
  {
    return markDetailsFacadeDelegate.getWidthMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setWidthMm(final double widthMm)
  {
    markDetailsFacadeDelegate.setWidthMm(widthMm);
  }

  /**
   * {@inheritDoc}
   */
  public IDoubleUnitValueObject getCutLengthMm()
  {
    return markDetailsFacadeDelegate.getCutLengthMm();
  }

  /**
   * {@inheritDoc}
   */
  public void setCutLengthMm(final double cutLengthMm)
  {
    markDetailsFacadeDelegate.setCutLengthMm(cutLengthMm);
  }

  /**
   * {@inheritDoc}
   */
  public double getTotalLengthMm()
  {
    // A 10 mm length gives 13.0, the same amount the delegate's geometry 3 case adds via
    // SOME_SPACE.
    double length = markDetailsFacadeDelegate.getLengthMm().getValue();
    length += 3.0;
    return length;
  }

  /**
   * {@inheritDoc}
   */
  public double getVirtualWidthMm()
  {
    // The delegate returns width times length divided by the length left after the cut.
    return markDetailsFacadeDelegate.getVirtualWidthMm();
  }

}
