/*
 * Wires up the full set of mark-detail facades for one mark. Six shape facades share the passed
 * MarkDetailsFacadeDelegate, while the dot facade gets its own DotMarkDetails and registers with
 * the notification delegate. All of them, together with the raw MarkDetails, go into a new
 * MarkDetailsDelegate that is returned.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;
import de.melvelor.register.persistence.job.generated.MarkDetails;

public class MarkDetailsFacadeFactory
{
  /**
   * Each call builds new facades, and the dot facade adds one more listener to
   * notificationDelegate.
   */
  static MarkDetailsDelegate createMarkDetailsDelegate(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
      final MarkDetails markDetails, final DotMarkDetails dotMarkDetails, final INotificationDelegate notificationDelegate)
  {

    MarkDetailsBlockFacade markDetailsBlockFacade = new MarkDetailsBlockFacade(markDetailsFacadeDelegate);

    MarkDetailsWedgeFacade markDetailsWedgeFacade = new MarkDetailsWedgeFacade(markDetailsFacadeDelegate);

    MarkDetailsDoubleBlockFacade markDetailsDoubleBlockFacade = new MarkDetailsDoubleBlockFacade(markDetailsFacadeDelegate);

    MarkDetailsDoubleWedgeFacade markDetailsDoubleWedgeFacade = new MarkDetailsDoubleWedgeFacade(markDetailsFacadeDelegate);

    MarkDetailsEdgeFacade markDetailsEdgeFacade = new MarkDetailsEdgeFacade(markDetailsFacadeDelegate);

    MarkDetailsDoubleEdgeFacade markDetailsDoubleEdgeFacade = new MarkDetailsDoubleEdgeFacade(markDetailsFacadeDelegate);

    MarkDetailsDotFacade markDetailsDotFacade = new MarkDetailsDotFacade(dotMarkDetails, notificationDelegate);

    MarkDetailsDelegate markDetailsDelegate = new MarkDetailsDelegate(notificationDelegate, markDetails, markDetailsBlockFacade,
        markDetailsWedgeFacade, markDetailsDoubleBlockFacade, markDetailsDoubleWedgeFacade, markDetailsEdgeFacade,
        markDetailsDoubleEdgeFacade, markDetailsDotFacade);

    return markDetailsDelegate;
  }

}
