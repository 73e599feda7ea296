/*
 * Encodes a LoadingState enum value as the integer the PLC expects and stores it in the transfer
 * variable; sending is left to the caller.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.loadingstate.impl.commands;

import de.melvelor.connectivity.api.access.primitivetypes.WriteableUInt;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.api.LoadingStateCommand;

public class LoadingStateWriter {

	/**
	 * Fixed mapping: NO_JOB_LOADED 0, LOADING_JOB 1, JOB_LOADED 2, JOB_LOADING_FAILED 3,
	 * UNLOADING_JOB 4. Any other constant is logged and rejected with an exception rather than
	 * written.
	 */
	private static int transformLoadingState(LoadingStateCommand.LoadingState loadingState) throws ExternalJobControlExeception
	{
		final int resultState;
		switch (loadingState) {
		case NO_JOB_LOADED:
		{
			resultState = 0;
			break;
		}
		case LOADING_JOB:
		{
			resultState = 1;
			break;
		}
		case JOB_LOADED:
		{
			resultState = 2;
			break;
		}
		case JOB_LOADING_FAILED:
		{
			resultState = 3;
			break;
		}
		case UNLOADING_JOB:
		{
			resultState = 4;
			break;
		}
		default:
		{
			final String message = "Unknown value for LoadingState:"+loadingState;
			LoadingStateCommandImpl.LOGGER.error(message);
			throw new ExternalJobControlExeception(message);
		}
		}
		return resultState;
	}

	public static void write(
			WriteableUInt loadingStateTransferObject, 
			LoadingStateCommand.LoadingState loadingState) 
					throws ExternalJobControlExeception {

		final int intLoadingstate = LoadingStateWriter.transformLoadingState(loadingState);
		// For example JOB_LOADED sets the value 2; nothing goes to the PLC until the proxy's
		// write.
		loadingStateTransferObject.setValue(intLoadingstate);
	}

}
