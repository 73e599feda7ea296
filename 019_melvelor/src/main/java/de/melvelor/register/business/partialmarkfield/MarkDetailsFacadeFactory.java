package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.DotMarkDetails;
import de.melvelor.register.persistence.generated.MarkDetails;

/**
 * Class for creating the mark details delegate with its sub delegates and detail facades
 */
public class MarkDetailsFacadeFactory {

	/**
	 * Factory method for the mark details delegate facade and its belonging delegate facades
	 * @param markDetailsFacadeDelegate
	 * @param markDetails
	 * @param dotMarkDetails
	 * @param notificationDelegate
	 * @return
	 */
	static MarkDetailsDelegate createMarkDetailsDelegate(MarkDetailsFacadeDelegate markDetailsFacadeDelegate, MarkDetails markDetails, DotMarkDetails dotMarkDetails, INotificationDelegate notificationDelegate) {
		// All six geometry facades share the one delegate, so they read and write the same
		// MarkDetails and share its limits and change handling.
		MarkDetailsBlockFacade markDetailsBlockFacade = new MarkDetailsBlockFacade(markDetailsFacadeDelegate);
		MarkDetailsWedgeFacade markDetailsWedgeFacade = new MarkDetailsWedgeFacade(markDetailsFacadeDelegate);
		MarkDetailsDoubleBlockFacade markDetailsDoubleBlockFacade = new MarkDetailsDoubleBlockFacade(markDetailsFacadeDelegate);
		MarkDetailsDoubleWedgeFacade markDetailsDoubleWedgeFacade = new MarkDetailsDoubleWedgeFacade(markDetailsFacadeDelegate);
		MarkDetailsEdgeFacade markDetailsEdgeFacade = new MarkDetailsEdgeFacade(markDetailsFacadeDelegate);
		MarkDetailsDoubleEdgeFacade markDetailsDoubleEdgeFacade = new MarkDetailsDoubleEdgeFacade(markDetailsFacadeDelegate);
		// The dot facade alone works on DotMarkDetails and talks to the notification delegate
		// directly.
		MarkDetailsDotFacade markDetailsDotFacade = new MarkDetailsDotFacade(dotMarkDetails, notificationDelegate);
		MarkDetailsDelegate markDetailsDelegate = new MarkDetailsDelegate(notificationDelegate, markDetails, 
				markDetailsBlockFacade, markDetailsWedgeFacade, markDetailsDoubleBlockFacade, markDetailsDoubleWedgeFacade,
				markDetailsEdgeFacade, markDetailsDoubleEdgeFacade, markDetailsDotFacade);
		return markDetailsDelegate;
	}
}
