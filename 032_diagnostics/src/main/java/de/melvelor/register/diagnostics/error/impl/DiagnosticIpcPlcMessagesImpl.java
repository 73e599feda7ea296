/*
 * Immutable snapshot of the IPC/PLC flags and the cycle-time overrun count. The IPC/PLC change
 * handler builds it from each received transfer object and passes it to listeners through the
 * public interface.
 */
package de.melvelor.register.diagnostics.error.impl;

import de.melvelor.register.diagnostics.error.api.DiagnosticIpcPlcMessages;

public class DiagnosticIpcPlcMessagesImpl implements DiagnosticIpcPlcMessages {

	private final boolean ipcReachedMaxTemperature;
	private final boolean plcCycleTimeExceeded;
    private final long plcCycleTimeExceededCount;

	/**
	 * Package-private, so only code in this package can create instances.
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
