/*
 * Fills the adapter-sensor-to-traverse transfer object for one traversebar. It takes a write
 * variable from the write service under a fixed name and the traversebar index. It then sets the
 * measurand index and the position controller's no-sensor-data threshold on it.
 */
package de.melvelor.register.traversebar.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.traversebar.parametrize.PositionController;

/**
 * Builder for {@link AdapterSensorToTraverseParametersTransferObject}.
 *
 */
class AdapterSensorToTraverseTransferObjectBuilder {

	/**
	 * Name of the PLC variable automatically filled with the generated transfer object.
	 * Passed to {@link WriteService#newWriteVariable(Class, String, int...)}.
	 */
	private static final String ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS_VAR_NAME = ".ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS";
	
	static AdapterSensorToTraverseParametersTransferObject 
		buildTransferObject(PositionController positionController, WriteService writeService, int traversebarIndex, int measurandIndex) {
		AdapterSensorToTraverseParametersTransferObject transferObject = 
				writeService.newWriteVariable(AdapterSensorToTraverseParametersTransferObject.class, 
						ADAPTER_SENSOR_TO_TRAVERSE_PARAMETERS_VAR_NAME, traversebarIndex);
		// Both ints are narrowed to short, so values outside -32768..32767 wrap; for example,
		// 40000 becomes -25536.
		transferObject.setMeasurandIndex((short)measurandIndex);
		transferObject.setNoSensorDataThresholdFormats((short) positionController.getNoSensorDataThresholdFormats());
		return transferObject;
	}
}
