package de.melvelor.register.traversebar.params;

/**
 * Transfer object interface.
 *
 */

// TODO see if ENUMS can be used anywhere
public interface AdapterSensorToTraverseParametersTransferObject {

	void setMeasurandIndex(short i);
	
	/**
	 * Takes a short; the builder narrows the controller's int count to fit.
	 */
	void setNoSensorDataThresholdFormats(short objectFormatsToDisableOnEvent);
	
}
