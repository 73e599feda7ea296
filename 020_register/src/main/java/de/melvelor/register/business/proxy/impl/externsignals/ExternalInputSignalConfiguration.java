/*
 * Holds the fixed input settings of one print unit. Each isXEnabled check reports a signal as
 * usable when the machine interface covers this unit, or when that signal has a nonzero port
 * number in the unit's control service parameters.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.register.domain.config.ControlServiceParameter;

public class ExternalInputSignalConfiguration {
	/**
	 * The 1-based print unit number, which ExternSignalsImpl uses as the key of its input map.
	 */
	private final int index;
	private final ControlServiceParameter configuration;
	private final boolean isMachineInterfaceEnabled;
	
	public ExternalInputSignalConfiguration(int index, boolean isMachineInterfaceEnabled, ControlServiceParameter configuration) {
		this.configuration = configuration;
		this.isMachineInterfaceEnabled = isMachineInterfaceEnabled;
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	
	public boolean isControllerAutoManuEnabled() {
		// A port number of 0 counts as not wired. When the machine interface is enabled, the ||
		// short-circuits and the configuration is not consulted.
		return isMachineInterfaceEnabled || (configuration.getControllerAutoManuSignalBoxid().getPortNumber() != 0);
	}
	
	public boolean isControllerDisableEnabled() {
		return isMachineInterfaceEnabled || (configuration.getControllerDisableSignalBoxid().getPortNumber() != 0);
	}	

	public boolean isReversePrintingEnabled() {
		return isMachineInterfaceEnabled || (configuration.getReversePrintingSignalBoxId().getPortNumber() != 0);
	}
	
		
	public boolean isSensorAmrStartEnabled() {
		return isMachineInterfaceEnabled || (configuration.getAmrStartSignalBoxid().getPortNumber() != 0);
	}
	
	public boolean isSensorZeroPositionEnabled() {
		return isMachineInterfaceEnabled || (configuration.getCylZeroPositionSignalBoxId().getPortNumber() != 0);
	}

}
