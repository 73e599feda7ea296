package de.melvelor.register.domain.business.registercontrol.impl;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;

/**
 * A control parameter set as stored in a job: its key and its name.
 */
public class ControlParameterSetImpl implements ControlParameterSet {
	private final int key;
	private final String name;

	public ControlParameterSetImpl(int key, String name) {
		this.key = key;
		this.name = name;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public int getKey() {
		return this.key;
	}
}
