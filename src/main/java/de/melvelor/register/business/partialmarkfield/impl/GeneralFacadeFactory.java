package de.melvelor.register.business.partialmarkfield.impl;

import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.domain.partialmarkfields.api.details.DomainPartialDotMarkFieldDotMarkDetails;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialDotMarkFieldDotMarkfieldGeneral;
import de.melvelor.register.domain.partialmarkfields.api.general.DomainPartialMarkFieldMarkfieldGeneral;

/**
 * Builds the general facades of line and dot partial mark fields.
 */
class GeneralFacadeFactory {

	/**
	 * The two-dimensional facade also needs the dot mark details, where its clipping sizes are
	 * stored.
	 */
	static IGeneralTwoDimensional createGeneralTwoDimensional(final DomainPartialDotMarkFieldDotMarkfieldGeneral dotGeneral,
			final DomainPartialDotMarkFieldDotMarkDetails dotMarkDetails, final INotificationDelegate notificationDelegate) {
		return new GeneralTwoDimensionalFacade(dotGeneral, dotMarkDetails, notificationDelegate);
	}

	static IGeneralOneDimensional createGeneralOneDimensional(final DomainPartialMarkFieldMarkfieldGeneral general,
			final INotificationDelegate notificationDelegate) {
		return new GeneralFacade(general, notificationDelegate);
	}
}
