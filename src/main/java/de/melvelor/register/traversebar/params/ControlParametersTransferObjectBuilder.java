/*
 * Builds the control parameters transfer object for one traversebar. It takes a write variable
 * from the write service and copies the position controller's feedback constant, gain, dead band
 * and hysteresis onto it.
 */
package de.melvelor.register.traversebar.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.traversebar.parametrize.PositionController;

/**
 * Builder for {@link ControlParametersTransferObject}.
 *
 */
class ControlParametersTransferObjectBuilder {

	/**
	 * Name of the PLC variable automatically filled with the generated transfer object.
	 * Passed to {@link WriteService#newWriteVariable(Class, String, int...)}.
	 */
	private static final String CONTROL_PARAMETERS_VAR_NAME = ".TRAVERSE_CONTROL_PARAMETERS";
	
	static ControlParametersTransferObject 
		buildTransferObject(PositionController positionController, WriteService writeService, int traversebarIndex) {

		ControlParametersTransferObject transferObject = 
				writeService.newWriteVariable(ControlParametersTransferObject.class, CONTROL_PARAMETERS_VAR_NAME, traversebarIndex);
		transferObject.setFeedbackConst(positionController.getFeedbackConst());
		// Gain, dead band and hysteresis are narrowed to short while the feedback constant stays
		// int, so a dead band of 70000 micrometers would arrive as 4464.
		transferObject.setFeedbackGain((short)positionController.getFeedbackGain());
		transferObject.setDeadBand((short)positionController.getDeadBandMicrometer());
		transferObject.setHysteresis((short)positionController.getHysteresisMicrometer());

		return transferObject;
	}
}
