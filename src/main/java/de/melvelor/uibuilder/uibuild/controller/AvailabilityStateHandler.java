package de.melvelor.uibuilder.uibuild.controller;

import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

/**
 * This interface is an possibility to outsource presentation of availability of some data; it is invisible
 * for core functionality regarding controller.
 * 
 *
 */
public interface AvailabilityStateHandler {

	/**
	 * Will be called when connecting listeners and the input data is empty, that means no objects to control at all.
	 */
	void outputEmptyAvailabilityState();

    /**
     * Will be called when determined state is ambiguous.
     */
    void outputAmbiguousAvailabilityState();

    /**
	 * Will be called in any other case; the availability state is given.
	 * @param availabilityState
	 */
	void outputAvailabilityState(EnabledSupported availabilityState);
}
