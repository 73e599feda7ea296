/*
 * Creates every geometry facade up front and hands all of them, together with the domain line
 * details and the notification delegate, to one MarkDetailsDelegate. The six line facades share
 * the same MarkDetailsFacadeDelegate, so a value set through one geometry is seen by the others.
 * Only the dot facade reads the dot details and reports changes through the notification delegate.
 */
package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.markdetails.DomainPartialMarkfieldMarkDetails;

/**
 * Builds the mark details delegate with one facade per geometry.
 */
class MarkDetailsFacadeFactory {

	/**
	 * The six line geometries share the given MarkDetailsFacadeDelegate; only the dot facade works
	 * on the dot mark details.
	 */
	static MarkDetailsDelegate createMarkDetailsDelegate(final MarkDetailsFacadeDelegate markDetailsFacadeDelegate,
			final DomainPartialMarkfieldMarkDetails markDetails, final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails,
			final INotificationDelegate notificationDelegate) {

		// All seven facades are built on every call, whichever geometry the field really uses.
		final MarkDetailsBlockFacade markDetailsBlockFacade = new MarkDetailsBlockFacade(markDetailsFacadeDelegate);
		final MarkDetailsWedgeFacade markDetailsWedgeFacade = new MarkDetailsWedgeFacade(markDetailsFacadeDelegate);
		final MarkDetailsDoubleBlockFacade markDetailsDoubleBlockFacade = new MarkDetailsDoubleBlockFacade(markDetailsFacadeDelegate);
		final MarkDetailsDoubleWedgeFacade markDetailsDoubleWedgeFacade = new MarkDetailsDoubleWedgeFacade(markDetailsFacadeDelegate);
		final MarkDetailsEdgeFacade markDetailsEdgeFacade = new MarkDetailsEdgeFacade(markDetailsFacadeDelegate);
		final MarkDetailsDoubleEdgeFacade markDetailsDoubleEdgeFacade = new MarkDetailsDoubleEdgeFacade(markDetailsFacadeDelegate);
		final MarkDetailsDotFacade markDetailsDotFacade = new MarkDetailsDotFacade(dotMarkDetails, notificationDelegate);

		// markDetails is given only to the delegate; the line facades get nothing but the shared
		// markDetailsFacadeDelegate.
		return new MarkDetailsDelegate(notificationDelegate, markDetails, markDetailsBlockFacade, markDetailsWedgeFacade,
				markDetailsDoubleBlockFacade, markDetailsDoubleWedgeFacade, markDetailsEdgeFacade, markDetailsDoubleEdgeFacade,
				markDetailsDotFacade);
	}
}
