/*
 * Keys for markenfeld change events, all with the markenfeld. prefix. Five name single properties,
 * and three name lifecycle points: before removal, after removal and after addition.
 */
package de.melvelor.register.business;

public interface IMarkenfeldProperties {

	public static final String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";

	public static final String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";

	public static final String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";

	public static final String PROPERTY_MARKENFELD_ID = "markenfeld.id";

	public static final String PROPERTY_TYPE = "markenfeld.type";

	public static final String MARKENFELD_BEFORE_REMOVE = "markenfeld.before_remove";

	public static final String MARKENFELD_REMOVED = "markenfeld.removed";
	
	public static final String MARKENFELD_ADDED = "markenfeld.added";
	
}
