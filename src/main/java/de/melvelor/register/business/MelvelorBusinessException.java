/*
 * Business-layer exception that carries a short code from the constants below and hands it to
 * AbstractMacioException, optionally with a cause and message parameters. The codes are grouped by
 * thousands as the German comments describe: job codes in the 2000s, general facade codes in the
 * 3000s, job bean codes in the 4000s and the application start code 7000. Lookups by code depend
 * on the numeric value alone, so two constants must not share a value.
 */
package de.melvelor.register.business;

import de.macio.commons.exceptions.AbstractMacioException;

public class MelvelorBusinessException extends AbstractMacioException {

	/*
	 * Exception codes of the ReGiStEr business exception
	 */

	// 2000er Fehlermeldungen --> JOB Fehlermeldungen
	// 3000er Fehlermeldungen --> Bean Fehlermeldungen
	// 4000er Fehlermeldungen --> Transaction Manager Fehlermeldungen
	// 7000er Fehlermeldungen --> Fehler bei Applikations-Start

	// JOB Exceptions
	public static final short JOB_ID_NOT_FOUND = 2040;
	/**
	 * The codes are short values, so any new one must stay at or below 32767. Gaps such as 2040 to
	 * 2053 leave room for new values.
	 */
	public static final short JOB_COPY_FAILED = 2053;
	public static final short JOB_CLONE_FAILED = 2058;
	public static final short TRANSACTION_ROLLBACK_FAILED = 2061;
	public static final short JOB_SET_EDIT_FAILED = 2063;

	// General Exceptions
	public static final short GENERAL_BUSINESS_FACADE_ERROR = 3003;
	public static final short COLOR_TABLE_NOT_FOUND = 3007;
	public static final short INIT_PRINT_UNIT_FACADE_FAILED = 3015;
	public static final short SETTING_GOOD_STATUS_FAILED = 3020;
	public static final short FACADE_NOT_INITIALIZED = 3021;
	public static final short ID_CREATION_FAILED = 3024;
	public static final short ACCESS_TO_DGC_DATA_MODEL_FAILED = 3027;
	public static final short MATERIAL_DENOTATIONS_NOT_FOUND = 3060;
	public static final short SAVE_MATERIAL_DENOTATIONS_FAILED = 3061;
	public static final short BL_JOB_NAME_NOT_UNIQUE = 3062;
	/**
	 * The value 3038 sits out of numeric order among the general codes; only the value matters,
	 * not where the constant is declared.
	 */
	public static final short STOREING_DEFAULT_CONFIGURATION_FAILED = 3038;
	public static final short APPLICATION_PARAMETERS_NOT_FOUND = 3064;
	public static final short SET_APPLICATION_PARAMETERS_FAILED = 3065;
	public static final short DEPOT_JOB_LIST_ACCESS_ERROR = 3101;

	// JobBean ids
	public static final short JOB_IS_NULL = 4008;
	public static final short JOB_REMOVING_FAILED = 4011;

	// Application start exception
	public static final short APPLICATION_PLUGIN_START_FAILED = 7000;

	private static final long serialVersionUID = 1L;

	
	/**
	 * This form passes no code to the base class.
	 */
	public MelvelorBusinessException() {
	    super();
	}
	
	public MelvelorBusinessException(final short exceptionCode) {
		super(exceptionCode);
	}

	public MelvelorBusinessException(short exceptionCode, Throwable cause) {
		super(exceptionCode, cause);
	}
	
	public MelvelorBusinessException(short exceptionCode, Throwable cause, Object[] parameters) {
	    super(exceptionCode, cause, parameters);
	}

	/**
	 * Every instance reports the empty string as its unit code.
	 */
	@Override
	public String getUnitCode() {
		return "";
	}
}
