/*
 * Lists the dryer settings, whose text form is the constant name, and parses such text back to a
 * setting.
 */
package de.melvelor.register.machine.dryer;

/**
 * Available dryers.
 *
 *
 */
public enum Dryers {

	NONE("NONE"),
	HALF("HALF"),
	FULL("FULL");

	private final String name;

	Dryers(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public static Dryers convert(String value) {

		Dryers dryer;

		try {
			dryer = Dryers.valueOf(value);
		}
		catch (IllegalArgumentException exception) {
			dryer = null;
		}

		return dryer;
	}
}
