package de.melvelor.register.dataexchange;

import de.macio.commons.exceptions.AbstractMacioException;

/**
 * <code>MelvelorDataExchangeException</code> stellt eine Ausnahme bei der
 * Datenerfassung/-darstellung dar.
 * 
 */
public class MelvelorDataExchangeException extends AbstractMacioException {

	/**
	 * Codes are passed as shorts to the base class constructors. New codes belong in the numbering
	 * ranges marked in this class.
	 */
	public static final short OBJECT_NOT_FOUND = 2010;

	public static final short JOB_ID_NOT_FOUND = 2040;

	public static final short JOB_SAVE_FAILED = 2041;

	public static final short JOB_CURRENTLY_SELECTED = 2042;

	public static final short LOAD_COLOR_PROPERTIES_FAILED = 2048;

	public static final short JOB_CLONE_FAILED = 2058;

	public static final short JOB_BACKUP_NOT_FOUND = 2062;

	public static final short JOB_DOES_NOT_MATCH_CONFIGURATION_PRINTUNITS = 2079;

	public static final short PERSISTENCE_HANDLER_NOT_INSTANCIATED = 2086;

	public static final short STORING_HMIADAPTIONS_FAILED = 2090;
	
	public static final short JOB_NAME_NOT_UNIQUE = 2091;

	// 2200 - 2299: MarkdefinitionException
	// ----------------------------------------------------------------------------
	public static final short PARTIAL_MARK_FIELDS_NOT_SAVED = 2202;

	// 4000-4999: Reprint and Simulate feature
	// ----------------------------------------------------------------------------
	public static final short JOB_LIST_INVALID = 4012;

	/**
	 * Serial Version UID: Do not touch. Löschen der UID führt sonst zu
	 * Deserialzierungsfehlern.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Propagiert den übergebenen Fehler-Code an die Klasse AbstractException
	 * 
	 * @param errorCode
	 *            Fehler-Code (siehe auch Error-Code-Konventionen)
	 */
	public MelvelorDataExchangeException(short errorCode) {
		// The base class handles the error code; this class only adds the code constants and the
		// unit code.
		super(errorCode);
	}

	/**
	 * Der übergebene Fehler-Code wird an die Klasse {@link AbstractException}
	 * propagiert. Darüberhinaus wird die übergebene Ausnahme seinerseits an die
	 * Basisklasse {@link Exception} weitergereicht.
	 * 
	 * @param errorCode
	 *            Fehler-Code (siehe auch Error-Code-Konventionen)
	 * @param cause
	 *            Ausnahme, die den Fehler ausgelöst hat
	 */
	public MelvelorDataExchangeException(short errorCode, Throwable cause) {
		// Passing the cause keeps the original exception in the chain for logging.
		super(errorCode, cause);
	}

	/**
	 * Propagiert den übergebenen Fehler-Code an die Klasse AbstractException.
	 * Dabei wird ein Array von Objekten zum Einfügen in die Fehlermeldungen
	 * übergeben.
	 * 
	 * @param errorCode
	 *            Fehler-Code (siehe auch Error-Code-Konventionen)
	 * @param parameters
	 *            Array von Objekten zum Einfügen in die Fehlermeldungen
	 */
	public MelvelorDataExchangeException(short errorCode, Object[] parameters) {
		// The parameters are inserted into the error message that belongs to the error code.
		super(errorCode, parameters);
	}

	/**
	 * Der übergebene Fehler-Code wird an die Klasse {@link AbstractException}
	 * propagiert. Darüberhinaus wird die übergebene Ausnahme seinerseits an die
	 * Basisklasse {@link Exception} weitergereicht. Dabei wird ein Array von
	 * Objekten zum Einfügen in die Fehlermeldungen übergeben.
	 * 
	 * @param errorCode
	 *            Fehler-Code (siehe auch Error-Code-Konventionen)
	 * @param cause
	 *            Ausnahme, die den Fehler ausgelöst hat
	 * @param parameters
	 *            Array von Objekten zum Einfügen in die Fehlermeldungen
	 */
	public MelvelorDataExchangeException(short errorCode, Throwable cause,
			Object[] parameters) {
		super(errorCode, cause, parameters);
	}

	/**
	 * Every instance reports the same empty unit code, whatever error code it carries.
	 */
	@Override
	public String getUnitCode() {

		// Der UnitCode ist derzeit nicht vereinbart, daher wird immer ein
		// leerer String zurückgegeben.
		return ""; //$NON-NLS-1$
	}
}
