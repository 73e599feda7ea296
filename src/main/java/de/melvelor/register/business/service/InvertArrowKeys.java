/*
 * Holds two InvertArrowKeysChannel values, one for length and one for side. Both are set once by
 * the package-private constructor, so only code in this package creates them.
 */
package de.melvelor.register.business.service;

public class InvertArrowKeys {
	private final InvertArrowKeysChannel lengthInvertArrowKeys;
	private final InvertArrowKeysChannel sideInvertArrowKeys;

	InvertArrowKeys(InvertArrowKeysChannel lengthInvertArrowKeys, InvertArrowKeysChannel sideInvertArrowKeys) {
		this.lengthInvertArrowKeys = lengthInvertArrowKeys;
		this.sideInvertArrowKeys = sideInvertArrowKeys;
	}

	public InvertArrowKeysChannel getLengthInvertArrowKeys() {
		return lengthInvertArrowKeys;
	}

	public InvertArrowKeysChannel getSideInvertArrowKeys() {
		return sideInvertArrowKeys;
	}

	@Override
	public String toString() {
		// The output reads like InvertArrowKeys[length ...], side[...], with each channel's own
		// toString inside.
		return InvertArrowKeys.class.getSimpleName() + "[length " + lengthInvertArrowKeys + "], side[" + sideInvertArrowKeys + "]";
	}

}
