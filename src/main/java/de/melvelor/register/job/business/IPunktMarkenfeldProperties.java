/*
 * Property keys for a Punktmarkenfeld. These strings match those in IMarkenfeldProperties, so a
 * key alone does not tell the two apart.
 */
package de.melvelor.register.job.business;

public interface IPunktMarkenfeldProperties {
	// Punktmarkenfeld
	public String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";
	public String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";
	public String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";
	public String PROPERTY_MARKENFELD_ID = "markenfeld.id";
	public String PROPERTY_TYPE = "markenfeld.type";
}
