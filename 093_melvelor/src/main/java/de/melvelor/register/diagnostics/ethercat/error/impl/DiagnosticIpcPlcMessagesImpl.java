/*
 * Immutable value holding the three IPC/PLC diagnostic values copied from a transfer object. All
 * fields are final and set once, so one instance can be shared with every listener.
 */
package de.melvelor.register.diagnostics.ethercat.error.impl;

import de.melvelor.register.diagnostics.ethercat.error.api.DiagnosticIpcPlcMessages;

/**
 * Implementierung der Interface Class
 */
public class DiagnosticIpcPlcMessagesImpl implements DiagnosticIpcPlcMessages {

	private final boolean ipcReachedMaxTemperature;
	private final boolean plcCycleTimeExceeded;
	private final long plcCycleTimeExceededCount;

	/**
	 * Package-private, so only classes in this package, such as the IPC/PLC change handler, can
	 * create instances.
	 */
	DiagnosticIpcPlcMessagesImpl(boolean ipcReachedMaxTemperature, boolean plcCycleTimeExceeded,
			long plcCycleTimeExceededCount) {
		this.ipcReachedMaxTemperature = ipcReachedMaxTemperature;
		this.plcCycleTimeExceeded = plcCycleTimeExceeded;
		this.plcCycleTimeExceededCount = plcCycleTimeExceededCount;
	}

	@Override
	public boolean getIpcReachedMaxTemperature() {
		return ipcReachedMaxTemperature;
	}

	@Override
	public boolean getPlcCycleTimeExceeded() {
		return plcCycleTimeExceeded;
	}

	@Override
	public long getPlcCycleTimeExceededCount() {
		return plcCycleTimeExceededCount;
	}
}
