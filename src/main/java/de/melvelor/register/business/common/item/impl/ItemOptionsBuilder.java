/*
 * Collects settings for an options item through chained setters and builds an ItemOptionsImpl
 * whose values are restricted to the given option set. build() rejects only a missing identifier.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemOptions;
import de.melvelor.register.business.common.item.api.ValueDelegate;

import java.util.HashSet;
import java.util.Set;

public class ItemOptionsBuilder<T> extends ItemCommonBuilder<T> {

	private Set<T> optionSet;

	/**
	 * This empty default goes to the built item as its options if setOptions is never called, and
	 * an empty set contains no value that setValue would accept.
	 */
	public ItemOptionsBuilder() {
		optionSet = new HashSet<T>();
	}

	public ItemOptionsBuilder<T> setIdentifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	/**
	 * Keeps the caller's set reference in place of the default.
	 */
	public ItemOptionsBuilder<T> setOptions(Set<T> optionSet) {
		this.optionSet = optionSet;
		return this;
	}

	public ItemOptionsBuilder<T> setValueDelegate(ValueDelegate<T> valueDelegate) {
		this.valueDelegate = valueDelegate;
		return this;
	}

	public ItemOptionsBuilder<T> setInitialValue(T value) {
		this.value = value;
		return this;
	}

	public ItemOptionsBuilder<T> setDefaultVisible(boolean defaultVisible) {
		this.defaultVisible = defaultVisible;
		return this;
	}

	public ItemOptionsBuilder<T> setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
		return this;
	}

	public ItemOptions<T> build() {
		if (identifier == null) {
			throw new IllegalArgumentException("identifier not set");
		}
		return new ItemOptionsImpl<T>(identifier, valueDelegate, value, optionSet, defaultVisible, defaultEnabled);
	}

}
