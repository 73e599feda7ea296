/*
 * Requests a write variable of the adapter-sensor struct from the WriteService for one
 * traversebar, addressed by a one-element index array holding traversebarIndex. It then fills the
 * variable with the measurand index and the no-sensor-data threshold taken from the
 * PositionController.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.PositionController;

class AdapterSensorToTraverseTransferObjectBuilder {

	private static final String ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS_VAR_NAME = ".ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS";

	static AdapterSensorToTraverseParametersTransferObject buildTransferObject(PositionController positionController,
	                                                                           WriteService writeService, int traversebarIndex, int measurandIndex) {
		final AdapterSensorToTraverseParametersTransferObject transferObject =
				writeService.newWriteVariable(
						AdapterSensorToTraverseParametersTransferObject.class,
						ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS_VAR_NAME,
						new int[]{traversebarIndex});

		// Both values are narrowed to short, keeping only the low 16 bits, so 70000 would arrive
		// as 4464.
		transferObject.setMeasurandIndex((short) measurandIndex);
		transferObject.setNoSensorDataThresholdFormats((short) positionController.getNoSensorDataThresholdFormats());
		return transferObject;
	}
}
