/*
 * Writes the external-in parameter variable to the controller through a WriteService. Each call
 * creates a fresh transfer object for the variable and sends it in a single mass write.
 * parametrize first copies the reverse-web-transport flag from the facade and wraps write failures
 * in RegisterControllerException. unparametrize sets nothing and lets ConnectivityException reach
 * the caller.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.global.params;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterControllerException;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;

public class GlobalParameterDelegate
{
	private static final String VAR_NAME = ".EXTERNAL_IN_PARAMETERS";
	private final WriteService writeService;

	public GlobalParameterDelegate(WriteService writeService)
	{
		this.writeService = writeService;
	}

	public void parametrize(IGlobalControlServiceFacade globalConfiguration)
		throws RegisterControllerException
	{
		// The new object starts in whatever state newWriteVariable gives it; only the
		// reverse-web-transport flag is set before it is written.
		ExternalInParametersTransferObject transferObject = (ExternalInParametersTransferObject) writeService.newWriteVariable(ExternalInParametersTransferObject.class, VAR_NAME, new int[0]);

		transferObject.setReverseWebtransportSignal(globalConfiguration.isReverseWebtransportSignal());

		MassWriter mw = writeService.newMassWriter();
		mw.addToMassWriter(transferObject);
		try
		{
			mw.doMassWrite();
		}
		catch (ConnectivityException e)
		{
			// Callers see only the register-controller exception type, with the connectivity
			// failure kept as its cause.
			throw new RegisterControllerException(e);
		}
	}

	public void unparametrize()
		throws ConnectivityException
	{
		ExternalInParametersTransferObject transferObject = (ExternalInParametersTransferObject) writeService.newWriteVariable(ExternalInParametersTransferObject.class, VAR_NAME, new int[0]);

		// the transfer object is written unmodified

		MassWriter mw = writeService.newMassWriter();
		mw.addToMassWriter(transferObject);
		mw.doMassWrite();

	}
}
