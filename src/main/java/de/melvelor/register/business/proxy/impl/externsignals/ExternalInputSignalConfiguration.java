/*
 * Holds, for one print unit, the flags and control service parameters that decide which external
 * input signals are active. Each check returns true when an enabling flag is set or the matching
 * signal box port number is nonzero.
 */
package de.melvelor.register.business.proxy.impl.externsignals;

import de.melvelor.register.domain.config.ControlServiceParameter;

public class ExternalInputSignalConfiguration {

	/**
	 * 1-based print unit number, as ExternSignalsPlugin passes i + 1.
	 */
	private final int index;
	private final ControlServiceParameter configuration;

	private final boolean isMachineUnitPanelsEnabled;

	private final boolean isMachineInterfaceEnabled;

	public ExternalInputSignalConfiguration(int index, boolean isMachineUnitPanelsEnabled,
			boolean isMachineInterfaceEnabled, ControlServiceParameter configuration) {
		this.configuration = configuration;

		this.isMachineUnitPanelsEnabled = isMachineUnitPanelsEnabled;
		this.isMachineInterfaceEnabled = isMachineInterfaceEnabled;

		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The panels flag affects only auto/manual and AMR start. With panels on, the interface off
	 * and every port 0, this returns true while isControllerDisableEnabled returns false.
	 */
	public boolean isControllerAutoManuEnabled() {
		return isMachineUnitPanelsEnabled
				|| isMachineInterfaceEnabled
				|| configuration.getControllerAutoManuSignalBoxid().getPortNumber() != 0;
	}

	public boolean isControllerDisableEnabled() {
		return isMachineInterfaceEnabled || configuration.getControllerDisableSignalBoxid().getPortNumber() != 0;
	}

	public boolean isReversePrintingEnabled() {
		return isMachineInterfaceEnabled || configuration.getReversePrintingSignalBoxId().getPortNumber() != 0;
	}

	public boolean isSensorAmrStartEnabled() {
		return isMachineUnitPanelsEnabled
				|| isMachineInterfaceEnabled
				|| configuration.getAmrStartSignalBoxid().getPortNumber() != 0;
	}

	public boolean isSensorZeroPositionEnabled() {
		return isMachineInterfaceEnabled || configuration.getCylZeroPositionSignalBoxId().getPortNumber() != 0;
	}

}
