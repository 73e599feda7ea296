/*
 * Immutable color that is either built from a key, an RGB int and a name, or is the default: empty
 * name, gray value and key zero. Equality and hashing use only the name and the RGB value, while
 * ordering falls back to the key.
 */
package de.melvelor.register.domain.business.color.impl;

import de.melvelor.register.domain.business.color.api.PrintColor;

public class PrintColorImpl implements PrintColor, Comparable<PrintColorImpl> {
	public static final int GRAY_PRINTUNIT_COLOR = 0xA9A9A9;
	private final String name;
	private final int rgbValue;
	private final int key;	
	private final boolean isDefaultColor;

	public PrintColorImpl(int key, int rgbValue, String name) {
		this.name = name;
		this.rgbValue = rgbValue;
		this.key = key;
		this.isDefaultColor = false;
	}

	public PrintColorImpl() {
		this.name = "";
		this.rgbValue = GRAY_PRINTUNIT_COLOR;
		this.key = 0;
		this.isDefaultColor = true;
	}

	@Override
	public boolean isDefaultColor() {
		return this.isDefaultColor;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getRGBValue() {
		return this.rgbValue;
	}


	public int compareTo(PrintColorImpl other) {
		int result = 0;

		// The same name and RGB value give 0 whatever the keys; otherwise the key decides, so
		// differing colors with equal keys also give 0.
		if (this.name.equals(other.name) && this.rgbValue == other.rgbValue) {
			result = 0;
		} else if (this.key > other.key) {
			result = 1;
		} else if (this.key < other.key) {
			result = -1;
		}

		return result; 
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object other) {
		// Key and default flag are ignored, so a default color equals a non-default one with an
		// empty name and the gray value.
		if (!(other instanceof PrintColorImpl)) return false;
		if (this == other) return true;
		PrintColorImpl color = (PrintColorImpl) other;
		if (!this.name.equals(color.name))
			return false;
		if (this.rgbValue != color.rgbValue)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields that equals compares, so equal colors always get equal hashes.
		int result = 13;
		result = result * 31 + this.name.hashCode();
		result = result * 31 + this.rgbValue;
		return result;
	}

	@Override
	public String toString() {
		return "PrintColorImpl[" + this.name + ", " + this.rgbValue + "]";
	}
	
	
}
