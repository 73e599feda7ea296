/*
 * Property keys for a Markenfeld, each implicitly a public static final String under the
 * "markenfeld." prefix.
 */
package de.melvelor.register.job.business;

public interface IMarkenfeldProperties {
	// Markenfeld
	public String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";
	public String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";
	public String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";
	public String PROPERTY_MARKENFELD_ID = "markenfeld.id";
	public String PROPERTY_TYPE = "markenfeld.type";
}
