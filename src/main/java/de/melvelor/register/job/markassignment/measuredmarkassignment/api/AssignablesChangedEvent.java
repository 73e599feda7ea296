/*
 * Event describing how the assignable measuring marks of one mark field changed: the marks now
 * assignable and those that were removed.
 */
package de.melvelor.register.job.markassignment.measuredmarkassignment.api;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;

import java.util.Collection;

public class AssignablesChangedEvent {
	
	private final IPartialMarkFieldFacade markfield;
	private final Collection<IMark> currentList;
	private final Collection<IMark> removedList;
	
	AssignablesChangedEvent(
			IPartialMarkFieldFacade markfield, 
			Collection<IMark> currentList, 
			Collection<IMark> removedList) {
		
		super();
		this.markfield = markfield;
		// Both collections are kept by reference, so later changes the sender makes to them show
		// through the getters.
		this.currentList = currentList;
		this.removedList = removedList;
	}

	public IPartialMarkFieldFacade getMarkfield() {
		return markfield;
	}

	public Collection<IMark> getCurrentList() {
		return currentList;
	}

	public Collection<IMark> getRemovedList() {
		return removedList;
	}
	
	@Override
	public String toString() {
		// Prints only the class name, without the mark field or the lists.
		return AssignablesChangedEvent.class.getSimpleName();
	}
}
