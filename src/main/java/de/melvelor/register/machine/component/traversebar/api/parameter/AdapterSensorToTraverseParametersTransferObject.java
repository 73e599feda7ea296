package de.melvelor.register.machine.component.traversebar.api.parameter;

/**
 * Interface for the Binary Struct type in ST Docu.
 *
 */
public interface AdapterSensorToTraverseParametersTransferObject {

	/**
	 * Both fields are shorts, so builders narrow int values before setting them.
	 */
	void setMeasurandIndex(short measurandIndex);

	void setNoSensorDataThresholdFormats(short noSensorDataThresholdFormats);

}
