/*
 * Collects settings for a string item through chained setters and builds an ItemStringImpl. Max
 * length starts at 255 unless setMaxLength is called; no setter checks its argument, and build()
 * rejects only a missing identifier.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemStringBuilder extends ItemCommonBuilder<String> {

	private int maxLength;

	public ItemStringBuilder() {
		maxLength = 255;
	}

	public ItemStringBuilder setIdentifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	public ItemStringBuilder setValueDelegate(ValueDelegate<String> valueDelegate) {
		this.valueDelegate = valueDelegate;
		return this;
	}

	/**
	 * Any int is stored, zero or negative included.
	 */
	public ItemStringBuilder setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		return this;
	}

	public ItemStringBuilder setInitialValue(String value) {
		this.value = value;
		return this;
	}

	public ItemStringBuilder setDefaultVisible(boolean defaultVisible) {
		this.defaultVisible = defaultVisible;
		return this;
	}

	public ItemStringBuilder setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
		return this;
	}

	public ItemString build() {
		if (identifier == null) {
			throw new IllegalArgumentException("identifier not set");
		}
		return new ItemStringImpl(identifier, valueDelegate, maxLength, value, defaultVisible, defaultEnabled);
	}

}
