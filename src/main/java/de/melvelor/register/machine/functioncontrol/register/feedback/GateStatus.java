package de.melvelor.register.machine.functioncontrol.register.feedback;

/**
 * Information about the current gate status. Depending on device firmware. Depending
 * if a valid mark has been recognized, the error attributes will be set. See parameter
 * descriptions below.
 *
 * <table>
 *   <tr>
 *     <td>disturbance</td>
 *     <td>
 *       The disturbance flag is set, if the gate has recognized a valid mark but
 *       updating the distance process data with the current value has failed.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>noDoubleMark</td>
 *     <td>
 *       The no double mark flag indicates if either for reference mark or measuring mark
 *       a double (or more) mark was detected in the last operation cycle.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>markTooBig</td>
 *     <td>
 *       The mark too big flag indicates that the signal has been too wide for at least one mark.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>markTooSmall</td>
 *     <td>
 *       The mark too small flag indicates that the signal has been too narrow for at least one mark.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>markError</td>
 *     <td>
 *       See {@link MarkError} for details.
 *     </td>
 *   </tr>
 *   <tr>
 *     <td>undefinedErrorNumber</td>
 *     <td>
 *       Optional error number that is returned if no mark error is present,
 *       but the error attribute is not zero. This will only be the case if the
 *       firmware version does not support the error field but does support the
 *       undefined error number field.<br>
 *       <b>ATTENTION:</b> This error field does not reflect errors either for the
 *       reference mark or the measuring mark! Use the mark error object for this.
 *     </td>
 *   </tr>
 * </table>
 */
public interface GateStatus {

	/**
	 * MarkError is implicitly public and static because it is nested in an interface; its first
	 * constant, UNDEFINED, has ordinal 0.
	 */
	public MarkError getMarkError();

	/**
	 * isError covers this flag together with the other flags below.
	 */
	public boolean isMarkError();

	/**
	 * An IO error has been detected, i.e. updating the process data with the current distance value has failed.
	 */
	public boolean isDisturbance();

	/**
	 * Multiple marks have been detected either for the reference mark or the measuring mark.
	 */
	public boolean isNoDoubleMark();

	/**
	 * The mark has been too big, i.e. exceeds measuring gate limit.
	 */
	public boolean isMarkTooBig();

	/**
	 * The mark has been too small, i.e. measuring gate has been blocked to early.
	 */
	public boolean isMarkTooSmall();

	/**
	 * This number is not tied to either mark; per the table it is filled only for firmware without
	 * the mark error field.
	 */
	public int getUndefinedErrorNumber();

	/**
	 * @return true, if any of <ul> <li>disturbance</li> <li>noDoubleMark</li> <li>markTooBig</li>
	 *         <li>markTooSmall</li> <li>markError</li> <li>undefinedErrorNumber (send directly)</li>
	 *         <li>undefinedErrorNumber (returned in first mark error)</li> <li>undefinedErrorNumber (returned in second
	 *         mark error)</ul> returns true
	 */
	public boolean isError();

	/**
	 * Mark error types that can be produced for a reference or measurement mark.
	 */
	enum MarkError {

		/**
		 * Mark error is undefined, i.e. not known by the system.
		 */
		UNDEFINED,

		/**
		 * Indicates a position is missing.
		 */
		NO_RGB_DATA,

		/**
		 * Indicates that a mark has been encoded with a delay, i.e. between tenths and several seconds timed, which
		 * makes the mark being out of range.
		 */
		ABS_ENC_DATA_INVALID,

		/**
		 * Indicates no reference mark has been detected.
		 */
		NO_MARK,

		/**
		 * Indicates that no sync mark has been found.
		 */
		NO_SYNC_MARK,

		/**
		 * Trailing gate edge is inside event zone.
		 */
		MARK_ON_TRAILING_GATE_EDGE,

		/**
		 * Leading gate edge is inside event zone.
		 */
		MARK_ON_LEADING_GATE_EDGE,

		TIME_MISMATCH,

		POSITION_DATA_TIMEOUT,

		MISSING_DISTRIBUTED_CLOCK_PARTNER,

		MISSING_MAKE_READY
	}

}
