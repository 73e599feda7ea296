/*
 * Builds the general-settings facade for a mark field: the two-dimensional one from a dot general
 * record plus its mark details, the one-dimensional one from a plain General record.
 */
package de.melvelor.register.business.partialmarkfield;

import de.melvelor.register.persistence.generated.DotGeneral;
import de.melvelor.register.persistence.generated.DotMarkDetails;
import de.melvelor.register.persistence.generated.General;

class GeneralFacadeFactory {

	static IGeneralTwoDimensional createGeneralTwoDimensional(DotGeneral ap_general, DotMarkDetails ap_markDetails,
									INotificationDelegate ap_notificationDelegate) {
		
		IGeneralTwoDimensional generalTwoDimensionalFacade = 
			new GeneralTwoDimensionalFacade(ap_general, ap_markDetails, ap_notificationDelegate);
		
		return generalTwoDimensionalFacade;
	}

	static IGeneralOneDimensional createGeneralOneDimensional(General ap_general, 
						INotificationDelegate ap_notificationDelegate) {
		
		// Constructing a facade registers it with the delegate, so each call adds one more
		// listener.
		GeneralFacade generalOneDimensionalFacade = new GeneralFacade(ap_general, ap_notificationDelegate);
		return generalOneDimensionalFacade;
	}
}
