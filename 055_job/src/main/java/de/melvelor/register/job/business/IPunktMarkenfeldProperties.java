package de.melvelor.register.job.business;

/**
 * Hilfsinterface zum Event werfen beim Container
 */

public interface IPunktMarkenfeldProperties {
	/**
	 * These strings are identical to IMarkenfeldProperties. An event carrying one of them cannot
	 * be told apart from a markenfeld event by its name.
	 */
	public static final String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";

	public static final String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";

	public static final String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";

	public static final String PROPERTY_MARKENFELD_ID = "markenfeld.id";

	public static final String PROPERTY_TYPE = "markenfeld.type";

	public static final String MARKENFELD_BEFORE_REMOVE = "markenfeld.before_remove";

	/**
	 * must be delivered wenn a remove was performed
	 */
	public static final String MARKENFELD_REMOVED = "markenfeld.removed";

	/**
	 * must be delivered wenn an add was performed
	 */
	public static final String MARKENFELD_ADDED = "markenfeld.added";

}
