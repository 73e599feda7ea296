package de.melvelor.register.machine.processor.api.register.feedback;

/**
 * The gate status is used to provide information about errors or warnings
 * detected during the camera scan.
 */
public interface GateStatus {
	
	/**
	 * Reports one MarkError kind; each condition below has its own flag and is queried
	 * independently.
	 */
	MarkError getMarkError();
	boolean isMarkError();

	boolean isDisturbance();
	boolean isNoDoubleMark();
	boolean isMarkTooBig();
	boolean isMarkTooSmall();

	int getUndefinedErrorNumber();
	boolean isError();
	
	public enum MarkError {
		UNDEFINED,
		NO_RGB_DATA,
		ABS_ENC_DATA_INVALID,
		NO_MARK,
		NO_SYNC_MARK,
		MARK_ON_TRAILING_GATE_EDGE,
		MARK_ON_LEADING_GATE_EDGE,
		TIME_MISMATCH,
		POSITION_DATA_TIMEOUT,
		MISSING_DISTRIBUTED_CLOCK_PARTNER,
		MISSING_MAKE_READY,
	}
}
