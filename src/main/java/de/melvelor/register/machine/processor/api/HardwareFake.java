/*
 * Holds one flag, read once from the system property melvelor.hardware.fake when the class loads;
 * it is true only if that property is set to true in any letter case.
 */
package de.melvelor.register.machine.processor.api;

public class HardwareFake {
	public static final boolean FAKE = Boolean.parseBoolean(System.getProperty("melvelor.hardware.fake", "false"));
}
