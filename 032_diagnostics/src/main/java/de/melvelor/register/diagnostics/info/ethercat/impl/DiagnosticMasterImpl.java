/*
 * Immutable value object holding the master's EtherCAT status and the slave status collection,
 * both passed in at construction and returned unchanged.
 */
package de.melvelor.register.diagnostics.info.ethercat.impl;

import de.melvelor.connectivity.api.ethercat.EtherCATStatus;
import de.melvelor.connectivity.api.ethercat.EtherCATStatusDevices;
import de.melvelor.register.diagnostics.info.ethercat.api.DiagnosticMaster;

public class DiagnosticMasterImpl implements DiagnosticMaster {

	private final EtherCATStatus deviceStatus;

	private final EtherCATStatusDevices slavesStates;

	/**
	 * Neither argument is checked, so a null passed here is returned as null by the matching
	 * getter.
	 */
	public DiagnosticMasterImpl(EtherCATStatus deviceStatus,
			EtherCATStatusDevices slavesStates) {
		this.deviceStatus = deviceStatus;
		this.slavesStates = slavesStates;
	}

	@Override
	public EtherCATStatus getDeviceState() {
		return deviceStatus;
	}

	@Override
	public EtherCATStatusDevices getSlavesStates() {
		return slavesStates;
	}

}
