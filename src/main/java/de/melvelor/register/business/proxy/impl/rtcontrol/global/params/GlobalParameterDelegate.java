/*
 * Pushes global controller settings to the PLC in one batch. parametrize fills the external-in
 * variable and the keypad setpoint adjustment variable from the global configuration and the
 * control config. unparametrize writes the same two variables without setting any field. Both
 * methods build a fresh MassWriter, queue one transfer object per variable, and send everything
 * with a single doMassWrite, so nothing is written until both objects are queued.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.global.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.machine.api.control.ControlConfig;

public class GlobalParameterDelegate {
	private static final String VAR_NAME = ".EXTERNAL_IN_PARAMETERS";
	private static final String SETPOINT_ADJUSTMENT = ".KEYBOARD_PARAMETER_SETPOINT_ADJUST";

    
	private final WriteService writeService;
	
	public GlobalParameterDelegate(WriteService writeService) {
		this.writeService = writeService;
	}

	public void parametrize(final IGlobalControlServiceFacade globalConfiguration, final ControlConfig controlConfig) throws RegisterControllerException {
		MassWriter massWriter = writeService.newMassWriter();
		
		{
			ExternalInParametersTransferObject transferObject = writeService.newWriteVariable(ExternalInParametersTransferObject.class, VAR_NAME);
	
			transferObject.setReverseWebtransportSignal(globalConfiguration.isReverseWebtransportSignal());
			
			massWriter.addToMassWriter(transferObject);
		}
		
		{
			KeypadParametersSetpointAdjustmentTransferObject transferObject = writeService.newWriteVariable(KeypadParametersSetpointAdjustmentTransferObject.class, SETPOINT_ADJUSTMENT);
	
			transferObject.setSlow(controlConfig.getSetpointAdjustmentSlowListenable().readAdmitNullValue());
			transferObject.setFast(controlConfig.getSetpointAdjustmentFastListenable().readAdmitNullValue());
			
			massWriter.addToMassWriter(transferObject);
		}
		
		try {
			// Connectivity failures are rethrown here as RegisterControllerException, unlike in
			// unparametrize, which lets ConnectivityException through.
			massWriter.doMassWrite();
		} catch (ConnectivityException e) {
			throw new RegisterControllerException(e);
		}
	}

	/**
	 * The transfer objects are only created and queued, never set, so the write carries whatever
	 * values newWriteVariable starts them with.
	 */
	public void unparametrize() throws ConnectivityException {
		MassWriter massWriter = writeService.newMassWriter();
		
		{
			ExternalInParametersTransferObject transferObject = writeService.newWriteVariable(ExternalInParametersTransferObject.class, VAR_NAME);
	
			massWriter.addToMassWriter(transferObject);
		}
		
		{
			KeypadParametersSetpointAdjustmentTransferObject transferObject = writeService.newWriteVariable(KeypadParametersSetpointAdjustmentTransferObject.class, SETPOINT_ADJUSTMENT);
	
			massWriter.addToMassWriter(transferObject);
		}
		
		massWriter.doMassWrite();
	}
}
