/*
 * Property-name keys for machine settings, each prefixed with "machine.". Fields in an interface
 * are implicitly public static final, so these are compile-time string constants. Any class
 * implementing or referencing the interface can use them as identifiers in property change events.
 */
package de.melvelor.register.job.business;

public interface IMachineProperties {
	// Machine
	public String PROPERTY_ROLLENWECHSEL_AUTOMATIK = "machine.rollenwechselautomatik";
	public String PROPERTY_MAKULATURDATEN_AUTOMATIK = "machine.makulaturdatenautomatik";
	public String PROPERTY_MAKULATURBERUHIGUNG = "machine.makulaturberuhigung";
	public String PROPERTY_BESCHLEUNIGUNGS_AUTOMATIK = "machine.beschleunigungsautomatik";
	public String PROPERTY_WENDEKREUZ_INSERTION_ID = "machine.wendekreuzinsertionid";
	public String PROPERTY_ZYLINDERUMFANG = "machine.zylinderumfang";
	public String PROPERTY_MATERIAL = "machine.material";
	public String PROPERTY_INSETTER_FORMAT_SELECTION = "machine.insetter_format_selection";
	public String PROPERTY_CREASER_FORMAT = "machine.creaser_format";
}
