/*
 * Maps raw EtherCAT state codes to named states by a linear search over the constants.
 */
package de.melvelor.connectivity.api.ethercat;

public enum EtherCATStatusDetails {

	INIT(0x00), PRE_OP(0x02), BOOTSTRAP(0x03), SAVE_OP(0x04), OP(0x08);

	private final int index;

	private EtherCATStatusDetails(int i) {
		index = i;
	}

	/**
	 * Returns null for any code without a constant, for example 0x01, so callers must check the
	 * result.
	 */
	public static EtherCATStatusDetails getByIndex(int idIndex) {
		for (EtherCATStatusDetails id : EtherCATStatusDetails.values()) {
			if (id.index == idIndex) {
				return id;
			}
		}
		return null;
	}
}
