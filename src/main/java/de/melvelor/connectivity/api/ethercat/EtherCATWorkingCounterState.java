/*
 * Maps the reported working counter value to a state; getByValue falls back to UNKNOWN.
 */
package de.melvelor.connectivity.api.ethercat;

/**
 * Working counter state of an EtherCAT box as the PLC reports it: 0 valid, else invalid.
 */
public enum EtherCATWorkingCounterState {

	VALID(0),

	INVALID(1),

	UNKNOWN(-1);

	private final int value;

	EtherCATWorkingCounterState(int value) {
		this.value = value;
	}

	public static EtherCATWorkingCounterState getByValue(int value) {
		// Only 1 gives INVALID; any other nonzero value, 2 for example, gives UNKNOWN.
		for (EtherCATWorkingCounterState state : values()) {
			if (state.value == value) {
				return state;
			}
		}
		return UNKNOWN;
	}
}
