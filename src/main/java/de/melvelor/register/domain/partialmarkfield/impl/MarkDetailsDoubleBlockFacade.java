/*
 * Presents a double-block mark by forwarding width, length, cut length and virtual width to the
 * shared MarkDetailsFacadeDelegate, so all state and change notification stays there. It gives
 * MarkDetailsCommon the value 2 and four orientations, and computes its own total length as the
 * mark length plus 4.0 mm.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.commons.unit.IDoubleUnitValueObject;
import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsDoubleBlock;

import java.util.ArrayList;
import java.util.Collection;

/**
 * BO des IMarkDetails fuer MarkDetails eines Doppelblocks.<br/>
 * Siehe gof-pattern 'Facade' und 'Decorator'.
 */
class MarkDetailsDoubleBlockFacade extends MarkDetailsCommon implements IMarkDetailsDoubleBlock
{
  /**
   * This list is built once per class and shared by every instance. ArrayList keeps the insertion
   * order 0, 1, 3, 2.
   */
  private static final Collection<Integer> orientations = new ArrayList<Integer>();
  static
  {
    orientations.add(0);
    orientations.add(1);
    orientations.add(3);
    orientations.add(2);
  }


  MarkDetailsDoubleBlockFacade(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
  {
    // The value 2 matches the delegate's geometry case that also adds 4.0 mm to the length.
    super(markDetailsFacadeDelegate, 2, orientations);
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
    // Starts from the bare stored length, not the delegate's total, so a 12 mm length gives 16.0.
    double length = markDetailsFacadeDelegate.getLengthMm().getValue();
    length += 4.0;
    return length;
  }

  /**
   * {@inheritDoc}
   */
  public double getVirtualWidthMm()
  {
    return markDetailsFacadeDelegate.getVirtualWidthMm();
  }

}
