/*
 * Writes the global external-input parameter block to the controller through a WriteService.
 * parametrize creates a write variable bound to the fixed variable name, sets the
 * reverse-web-transport flag from the global configuration and sends it in one mass write.
 * unparametrize sends a freshly created variable without setting any field.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.global.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;

public class GlobalParameterDelegate {

	private static final String VAR_NAME = ".EXTERNAL_IN_PARAMETERS";
	private final WriteService writeService;

	public GlobalParameterDelegate(final WriteService writeService) {
		this.writeService = writeService;
	}

	public void parametrize(final IGlobalControlServiceFacade globalConfiguration)
			throws RegisterControllerException {
		ExternalInParametersTransferObject tf = writeService.newWriteVariable(ExternalInParametersTransferObject.class,
				VAR_NAME);
		
		tf.setReverseWebtransportSignal(globalConfiguration.isReverseWebtransportSignal());
		
		MassWriter mw = writeService.newMassWriter();
		mw.addToMassWriter(tf);
		try {
			mw.doMassWrite();
		} catch (ConnectivityException e) {
			throw new RegisterControllerException(e);
		}
	}

	/**
	 * Unlike parametrize, this lets ConnectivityException reach the caller unwrapped.
	 */
	public void unparametrize() throws ConnectivityException {
		
		ExternalInParametersTransferObject tf = writeService.newWriteVariable(ExternalInParametersTransferObject.class,
				VAR_NAME);
		
		MassWriter mw = writeService.newMassWriter();
		mw.addToMassWriter(tf);
		mw.doMassWrite();
	}
}
