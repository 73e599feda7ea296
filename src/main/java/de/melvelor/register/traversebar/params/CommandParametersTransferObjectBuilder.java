package de.melvelor.register.traversebar.params;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.traversebar.parametrize.DirectionInversionManualCommand;
import de.melvelor.register.traversebar.parametrize.SettingsParameters;

/**
 * Builder for {@link CommandParametersTransferObject}. Takes
 * a {@link DirectionInversionManualCommand} instance, a {@link SettingsParameters.Rotation} instance 
 * (as resolved by {@link SettingsParameters}) and a {@link WriteService} instance 
 * and uses them to create and fill a {@link CommandParametersTransferObject} 
 * instance with data.
 *
 */
class CommandParametersTransferObjectBuilder {

	/**
	 * Name of the PLC variable automatically filled with the generated transfer object.
	 * Passed to {@link WriteService#newWriteVariable(Class, String, int...)}.
	 */
	private static final String COMMAND_PARAMETERS_VAR_NAME = ".TRAVERSE_COMMAND_PARAMETERS";

	static CommandParametersTransferObject 
		buildTransferObject(DirectionInversionManualCommand directionInversionManualCommand, SettingsParameters.Rotation rotation, WriteService writeService, int traversebarIndex) {
		
		boolean isInvertCommandDirection;
		// Any rotation other than FORWARDING takes the reverting flag. FORWARDING.equals(null) is
		// false, so a null rotation also falls through to the reverting flag and does not throw
		// here.
		if (SettingsParameters.Rotation.FORWARDING.equals(rotation)) {
			isInvertCommandDirection = directionInversionManualCommand.isInvertWhenForwarding();
		} else {
			isInvertCommandDirection = directionInversionManualCommand.isInvertWhenReverting();
		}
		
		// The object is created and filled here but not written. The caller adds it to its mass
		// write.
		CommandParametersTransferObject transferObject = 
				writeService.newWriteVariable(CommandParametersTransferObject.class, COMMAND_PARAMETERS_VAR_NAME, traversebarIndex);
		transferObject.setInvertCommandDirection(isInvertCommandDirection);

		return transferObject;
	}
	
}
