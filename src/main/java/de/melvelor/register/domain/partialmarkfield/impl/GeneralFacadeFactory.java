/*
 * Builds the general-settings facade for either kind of mark field. The two-dimensional variant
 * needs the dot mark details as well as the dot general record, because its clipping sizes are
 * stored there. The one-dimensional variant wraps a plain General record. Both constructors
 * register the new facade with the given delegate, so each call adds one more listener.
 */
package de.melvelor.register.domain.partialmarkfield.impl;

import de.melvelor.register.domain.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.domain.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.domain.partialmarkfield.api.INotificationDelegate;
import de.melvelor.register.persistence.job.generated.DotGeneral;
import de.melvelor.register.persistence.job.generated.DotMarkDetails;
import de.melvelor.register.persistence.job.generated.General;

class GeneralFacadeFactory {

	static IGeneralTwoDimensional createGeneralTwoDimensional(
		DotGeneral dotGeneral,
		DotMarkDetails dotMarkDetails,
		INotificationDelegate notificationDelegate) {
		return new GeneralTwoDimensionalFacade(dotGeneral, dotMarkDetails, notificationDelegate);
	}
	
	static IGeneralOneDimensional createGeneralOneDimensional(General general, INotificationDelegate notificationDelegate) {
		GeneralFacade generalOneDimensionalFacade = new GeneralFacade(general, notificationDelegate);
		return generalOneDimensionalFacade;
	}
	
}
