/*
 * Carries two final flags for one axis: whether the motor arrow keys and whether the set value
 * arrow keys are inverted. Both are fixed at construction and exposed through getters and
 * toString.
 */
package de.melvelor.register.business.service;

public class InvertArrowKeysChannel {
	private final boolean invertMotorArrowKeys;
	private final boolean invertSetValueArrowKeys;

	InvertArrowKeysChannel(boolean invertMotorArrowKeys, boolean invertSetValueArrowKeys) {
		super();
		this.invertMotorArrowKeys = invertMotorArrowKeys;
		this.invertSetValueArrowKeys = invertSetValueArrowKeys;
	}

	public boolean isInvertMotorArrowKeys() {
		return invertMotorArrowKeys;
	}

	public boolean isInvertSetValueArrowKeys() {
		return invertSetValueArrowKeys;
	}

	@Override
	public String toString() {
		return "invertMotorArrowKeys " + invertMotorArrowKeys + ", invertSetValueArrowKeys " + invertSetValueArrowKeys;
	}
}
