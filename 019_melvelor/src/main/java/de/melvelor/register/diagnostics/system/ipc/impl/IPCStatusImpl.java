/*
 * Adapts an SMB transfer object to IPCStatus. fan0 is reported as the CPU fan, and tempMb, widened
 * from int to double, as the CPU temperature.
 */
package de.melvelor.register.diagnostics.system.ipc.impl;

import de.melvelor.register.diagnostics.system.ipc.IPCStatus;

class IPCStatusImpl implements IPCStatus {
	private final SMBStatusTransferObject smbStatus;

	IPCStatusImpl(final SMBStatusTransferObject transferObject) {
		this.smbStatus = transferObject;
	}

	@Override
	public int getCPUFan() {
		return smbStatus.getFan0();
	}

	@Override
	public double getCPUTemperatureCentigrade() {
		return smbStatus.getTempMb();
	}

}
