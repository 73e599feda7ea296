/*
 * Derives both channels' flags from two orientation codes: 1 inverts length only, 2 side only, 3
 * both, and any other value neither.
 */
package de.melvelor.register.business.service;

class InvertArrowKeysFactory {

	static InvertArrowKeys createInvertArrowKeys(int motorArrowKeysOrientation, int setValueArrowKeysOrientation) {
		boolean invertMotorArrowKeys = motorArrowKeysOrientation == 3 || motorArrowKeysOrientation == 1;
		boolean invertSetValueArrowKeys = setValueArrowKeysOrientation == 3 || setValueArrowKeysOrientation == 1;
		InvertArrowKeysChannel lengthInvertArrowKeys = new InvertArrowKeysChannel(invertMotorArrowKeys, invertSetValueArrowKeys);
		// The two locals are reused for the side channel after the length channel has taken its
		// values; for example motor 2 and set value 1 give length (false, true) and side (true,
		// false).
		invertMotorArrowKeys = motorArrowKeysOrientation == 3 || motorArrowKeysOrientation == 2;
		invertSetValueArrowKeys = setValueArrowKeysOrientation == 3 || setValueArrowKeysOrientation == 2;
		InvertArrowKeysChannel sideInvertArrowKeys = new InvertArrowKeysChannel(invertMotorArrowKeys, invertSetValueArrowKeys);
		return new InvertArrowKeys(lengthInvertArrowKeys, sideInvertArrowKeys);
	}

}
