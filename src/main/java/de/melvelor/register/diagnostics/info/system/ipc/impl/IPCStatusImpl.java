/*
 * Adapts one SMB transfer object to the IPCStatus view. It maps tempMb to the mainboard, temp0 to
 * the CPU, temp1 to DDR memory, fan0 to the CPU fan and fan1 to the casing fan.
 */
package de.melvelor.register.diagnostics.info.system.ipc.impl;

import de.melvelor.register.diagnostics.info.system.ipc.api.IPCStatus;

/**
 * Implementation of the IPC Status
 * mostly delegates to the Transfer Object
 */
class IPCStatusImpl implements IPCStatus {

	/**
	 * Each getter reads from this object when it is called, so the values are whatever the
	 * transfer object holds at that moment.
	 */
	private final SMBStatusTransferObject smbStatus;

	IPCStatusImpl(final SMBStatusTransferObject transferObject) {
		this.smbStatus = transferObject;
	}

	public int getMainBoardTemperatureCentigrade() {
		return smbStatus.getTempMb();
	}

	public short getCPUTemperatureCentigrade() {
		return smbStatus.getTemp0();
	}

	public short getDDRMemoryTemperatureCentigrade() {
		return smbStatus.getTemp1();
	}

	public int getCPUFan() {
		return smbStatus.getFan0();
	}

	public int getCasingFan() {
		return smbStatus.getFan1();
	}
}
