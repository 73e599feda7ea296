/*
 * Presents an edge mark with no accessors of its own. It only hands MarkDetailsCommon the shared
 * delegate, the value 4 and orientations 4, 5 and 6, kept in a list shared by all instances.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IMarkDetailsEdge;

import java.util.ArrayList;
import java.util.Collection;

/**
 * BO des IMarkDetails fuer MarkDetails eines Edges.<br/>
 * Siehe gof-pattern 'Facade' und 'Decorator'.
 */
class MarkDetailsEdgeFacade extends MarkDetailsCommon implements IMarkDetailsEdge
{
  private static final Collection<Integer> orientations = new ArrayList<Integer>();
  static
  {
    orientations.add(4);
    orientations.add(5);
    orientations.add(6);
  }


  MarkDetailsEdgeFacade(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate)
  {
    super(markDetailsFacadeDelegate, 4, orientations);
  }

}
