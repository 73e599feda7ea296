/*
 * Builds AssignablesChangedEvent instances for code outside this package, because the event's
 * constructor is package-private.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public class AssignabledChangedEventFactory {

	public static AssignablesChangedEvent createAssignablesChangedEvent(
			IPartialMarkFieldFacade markField, 
			Collection<IMark> currentList, 
			Collection<IMark> removedList) {
		
		// The collections are passed through as given; no copy is made.
		return new AssignablesChangedEvent(
				markField, 
				currentList, 
				removedList);
	}
	
}
