/*
 * Builds the command-parameter write variable for one traversebar and sets its single invert flag
 * from whichever inversion setting matches the given rotation.
 */
package de.melvelor.register.machine.component.traversebar.api.parameter;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.DirectionInversionManualCommand;
import de.melvelor.register.machine.component.traversebar.api.parametrizer.SettingsParameters;

class CommandParametersTransferObjectBuilder {

	private static final String COMMAND_PARAMETERS_VAR_NAME = ".TRAVERSE_COMMAND_PARAMETERS";

	static CommandParametersTransferObject buildTransferObject(DirectionInversionManualCommand directionInversionManualCommand,
	                                                           SettingsParameters.Rotation rotation, WriteService writeService, int traversebarIndex) {
		boolean isInvertCommandDirection;
		final CommandParametersTransferObject transferObject;

		// Only FORWARDING selects the forwarding flag. Because equals is called on the constant,
		// any other rotation value, including null, falls through to the reverting flag.
		if (SettingsParameters.Rotation.FORWARDING.equals(rotation)) {
			isInvertCommandDirection = directionInversionManualCommand.isInvertWhenForwarding();
		} else {
			isInvertCommandDirection = directionInversionManualCommand.isInvertWhenReverting();
		}

		// The variable is requested only after the flag is chosen, addressed by a one-element
		// index array holding traversebarIndex.
		transferObject = writeService.newWriteVariable(
				CommandParametersTransferObject.class,
				COMMAND_PARAMETERS_VAR_NAME,
				new int[]{traversebarIndex});
		transferObject.setInvertCommandDirection(isInvertCommandDirection);
		return transferObject;
	}
}
