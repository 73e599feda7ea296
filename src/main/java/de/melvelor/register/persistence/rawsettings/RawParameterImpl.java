/*
 * Mutable pair of a name and an int value; only the value can change after construction.
 */
package de.melvelor.register.persistence.rawsettings;

import de.melvelor.register.persistence.rawsettings.api.IRawParameter;

/**
 * A raw parameter: a name and an int value, without limits or unit.
 */
class RawParameterImpl implements IRawParameter {
	private final String name;
	private int value;

	RawParameterImpl(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public Object clone() {
		// Builds a new object instead of calling Object.clone, so the copy has its own value and
		// later setValue calls on either object don't affect the other.
		return new RawParameterImpl(name, value);
	}
}
