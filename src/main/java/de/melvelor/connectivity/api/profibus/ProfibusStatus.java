/*
 * Maps a reported Profibus slave state value to a constant. getByIndex searches the values and
 * returns UNKNOWN when none matches.
 */
package de.melvelor.connectivity.api.profibus;

/**
 * DP state of a Profibus slave, by the state value the controller reports for it (numbered in
 * the order of the states).
 */
public enum ProfibusStatus {

	/**
	 * Each index from 0 to 22 equals the position of its constant.
	 */
	NO_ERROR(0),
	STATION_DEACTIVATED(1),
	STATION_NOT_EXISTS(2),
	MASTER_LOCK(3),
	INVALID_SLAVE_RESPONSE(4),
	PARAMETER_FAULT(5),
	NOT_SUPPORTED(6),
	CONFIG_FAULT(7),
	STATION_NOT_READY(8),
	STATIC_DIAGNOSIS(9),
	DIAGNOSIS_OVERFLOW(10),
	PHYSICAL_FAULT(11),
	DATA_EXCHANGE_LEFT(12),
	SERVER_BUS_FAULT(13),
	TELEGRAM_FAULT(14),
	STATION_HAS_NO_RESOURCES(15),
	SERVICE_NOT_ACTIVATED(16),
	UNEXPECTED_TELEGRAM(17),
	STATION_READY(18),
	DPV1_START_UP(19),
	SLAVE_WAITING_FOR_DATA_TRAMSFER(20),
	SLAVE_WAITING_FOR_DATA_CONFIGURATION(21),
	SLAVE_WAITING_FOR_DATA_PARAMETER(22),
	UNKNOWN(99996);

	private final int index;

	ProfibusStatus(int index) {
		this.index = index;
	}

	public static ProfibusStatus getByIndex(int idIndex) {
		// Searches in order, so 18 gives STATION_READY and 23 gives UNKNOWN.
		for (ProfibusStatus status : values()) {
			if (status.index == idIndex) {
				return status;
			}
		}
		return UNKNOWN;
	}
}
