/*
 * Requests the control-parameter write variable for one traversebar and copies the
 * PositionController's feedback constant, gain, dead band and hysteresis into it before returning
 * it.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.PositionController;

class ControlParametersTransferObjectBuilder {

	private static final String CONTROL_PARAMETERS_VAR_NAME = ".TRAVERSE_CONTROL_PARAMETERS";

	static ControlParametersTransferObject buildTransferObject(PositionController positionController,
	                                                           WriteService writeService, int traversebarIndex) {

		final ControlParametersTransferObject transferObject =
				writeService.newWriteVariable(
						ControlParametersTransferObject.class,
						CONTROL_PARAMETERS_VAR_NAME,
						new int[]{traversebarIndex});

		transferObject.setFeedbackConst(positionController.getFeedbackConst());
		// Only the feedback constant goes across as an int. Gain, dead band and hysteresis are
		// cast to short, so values beyond 32767 wrap; for example, 32768 becomes -32768.
		transferObject.setFeedbackGain((short) positionController.getFeedbackGain());
		transferObject.setDeadBand((short) positionController.getDeadBandMicrometer());
		transferObject.setHysteresis((short) positionController.getHysteresisMicrometer());
		return transferObject;
	}
}
