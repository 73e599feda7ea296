/*
 * Describes the external inputs of one print unit: its index, its control service parameters and a
 * machine-interface flag. Each isXEnabled check returns true when the machine interface is on for
 * this unit. Otherwise it returns true when the matching signal box id in the parameters has a
 * non-zero port number.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.register.business.service.ControlServiceParameter;

public class ExternalInputSignalConfiguration
{
	private final int index;
	private final ControlServiceParameter configuration;
	/**
	 * Set by the plugin only for units within the installed count, and only when the machine
	 * interface exists.
	 */
	private final boolean isMachineInterfaceEnabled;

	public ExternalInputSignalConfiguration(int index,
			boolean isMachineInterfaceEnabled,
			ControlServiceParameter configuration)
	{
		this.configuration = configuration;
		this.isMachineInterfaceEnabled = isMachineInterfaceEnabled;
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	public boolean isControllerAutoManuEnabled()
	{
		// Uses short-circuit evaluation, so the parameters are read only when the flag is false.
		// With the flag false, port 0 gives false and port 5 gives true.
		return isMachineInterfaceEnabled || configuration.getControllerAutoManuSignalBoxid().getPortNumber() != 0;
	}

	public boolean isControllerDisableEnabled()
	{
		return isMachineInterfaceEnabled || configuration.getControllerDisableSignalBoxid().getPortNumber() != 0;
	}

	public boolean isReversePrintingEnabled()
	{
		return isMachineInterfaceEnabled || configuration.getReversePrintingSignalBoxId().getPortNumber() != 0;
	}

	public boolean isSensorAmrStartEnabled()
	{
		return isMachineInterfaceEnabled || configuration.getAmrStartSignalBoxid().getPortNumber() != 0;
	}

	public boolean isSensorZeroPositionEnabled()
	{
		return isMachineInterfaceEnabled || configuration.getCylZeroPositionSignalBoxId().getPortNumber() != 0;
	}
}
