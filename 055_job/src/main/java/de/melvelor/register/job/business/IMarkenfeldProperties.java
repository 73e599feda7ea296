package de.melvelor.register.job.business;

/**
 * Hilfsinterface zum Event werfen beim Container
 */

public interface IMarkenfeldProperties {
	/**
	 * IsGoodValidator matches these names case-insensitively, so renaming one changes which edits
	 * clear isGood. IPunktMarkenfeldProperties holds the same strings.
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
