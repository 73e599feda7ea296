/*
 * Names a control parameter set and identifies it by an int key; equality, hashing and ordering
 * all use the key alone, so the name never affects lookups or sorting.
 */
package de.melvelor.register.domain.business.registercontrol.impl;

import de.melvelor.register.domain.business.registercontrol.api.ControlParameterSet;

/**
 * A control parameter set as stored in a job: its key and its name. Two sets are equal when their
 * keys are, since a job stores only the key. They sort by key (the option lists of the screens are
 * sorted sets).
 */
public class ControlParameterSetImpl implements ControlParameterSet, Comparable<ControlParameterSetImpl> {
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

	@Override
	public boolean equals(Object other) {
		// instanceof also accepts subclasses; a set with the same key but another name counts as
		// equal, so a sorted or hash set keeps only one of them.
		return other instanceof ControlParameterSetImpl && ((ControlParameterSetImpl) other).key == this.key;
	}

	@Override
	public int hashCode() {
		return this.key;
	}

	/** The preparation's combo boxes show a set by this text. */
	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int compareTo(ControlParameterSetImpl other) {
		return Integer.compare(this.key, other.key);
	}
}
