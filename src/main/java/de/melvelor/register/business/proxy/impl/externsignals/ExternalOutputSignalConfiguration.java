/*
 * Holds three fixed flags that tell which output-signal features exist. The plugin fills them from
 * hardware addresses, and ExternSignalsImpl.configure passes them on to the key colour, global
 * AMR, format counter and AMR result parts.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

public class ExternalOutputSignalConfiguration
{
	/**
	 * True when the AMR status waste-position EtherCAT slave address is non-zero.
	 */
	private final boolean isGlobalAmrExternSupported;
	private final boolean isMachineInterfaceEnabled;
	private final boolean isKeyColourEnabled;

	public ExternalOutputSignalConfiguration(
			boolean isGlobalAmrExternSupported,
			boolean isMachineInterfaceEnabled,
			boolean isKeyColourEnabled)
	{
		this.isGlobalAmrExternSupported = isGlobalAmrExternSupported;
		this.isMachineInterfaceEnabled = isMachineInterfaceEnabled;
		this.isKeyColourEnabled = isKeyColourEnabled;
	}

	public boolean isGlobalAmrExternSupported()
	{
		return isGlobalAmrExternSupported;
	}

	public boolean isMachineInterfaceEnabled()
	{
		return isMachineInterfaceEnabled;
	}

	/**
	 * True when any of the five key colour slave addresses is non-zero.
	 */
	public boolean isKeyColourEnabled()
	{
		return isKeyColourEnabled;
	}
}
