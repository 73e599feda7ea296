/*
 * Lists the four mounting rotations in quarter turns; each converts from its exact constant name
 * and to whole degrees.
 */
package de.melvelor.register.machine.cameramountedsettings;

public enum MountedRotation {

	ZERO("ZERO"),
	NINETY("NINETY"),
	ONEHUNDRETEIGHTY("ONEHUNDRETEIGHTY"),
	TWOHUNDRETSEVENTY("TWOHUNDRETSEVENTY");

	private final String name;

	MountedRotation(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public static MountedRotation convert(String value) {
		MountedRotation rotation;
		// Any exception from valueOf, including the one thrown for a null value, is caught and
		// gives null, so unmatched text such as "90" or "zero" also returns null.
		try {
			rotation = MountedRotation.valueOf(value);
		}
		catch (Exception exception) {
			rotation = null;
		}
		return rotation;
	}

	public static int convert(MountedRotation rotation) {
		// Zero is the fallback, so both ZERO and a null rotation return 0.
		int rotationAsInt = 0;

		if (rotation == NINETY) {
			rotationAsInt = 90;
		}
		else if (rotation == ONEHUNDRETEIGHTY) {
			rotationAsInt = 180;
		}
		else if (rotation == TWOHUNDRETSEVENTY) {
			rotationAsInt = 270;
		}

		return rotationAsInt;
	}
}
