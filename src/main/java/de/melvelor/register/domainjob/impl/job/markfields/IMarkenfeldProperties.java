/*
 * Key strings for mark-field change events: the first five name a single changed property, and the
 * last three mark a whole field before removal, after removal or after being added.
 */
package de.melvelor.register.domainjob.impl.job.markfields;

public interface IMarkenfeldProperties {

	String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";
	String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";
	String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";
	String PROPERTY_MARKENFELD_ID = "markenfeld.id";
	String PROPERTY_TYPE = "markenfeld.type";

	// entire mark field  
	String MARKENFELD_BEFORE_REMOVE = "markenfeld.before_remove";
	String MARKENFELD_REMOVED = "markenfeld.removed";
	String MARKENFELD_ADDED = "markenfeld.added";

}
