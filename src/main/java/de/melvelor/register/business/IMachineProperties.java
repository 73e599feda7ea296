/*
 * Property-name keys for machine settings, each starting with the machine. prefix. They are
 * compile-time String constants, so the Java compiler inlines them into callers, and changing a
 * value means recompiling those callers. Each key has to differ from every other key.
 */
package de.melvelor.register.business;

public interface IMachineProperties {
	
	public static final String PROPERTY_ROLLENWECHSEL_AUTOMATIK = "machine.rollenwechselautomatik";
	public static final String PROPERTY_MAKULATURDATEN_AUTOMATIK = "machine.makulaturdatenautomatik";
	public static final String PROPERTY_MAKULATURBERUHIGUNG = "machine.makulaturberuhigung";
	public static final String PROPERTY_BESCHLEUNIGUNGS_AUTOMATIK = "machine.beschleunigungsautomatik";
	public static final String PROPERTY_WENDEKREUZ_INSERTION_ID = "machine.wendekreuzinsertionid";
	public static final String PROPERTY_ZYLINDERUMFANG = "machine.zylinderumfang";
	public static final String PROPERTY_MATERIAL = "machine.material";
	
	public static final String PROPERTY_INSETTER_FORMAT_SELECTION = "machine.insetter_format_selection";
	public static final String PROPERTY_CREASER_FORMAT = "machine.creaser_format";

}
