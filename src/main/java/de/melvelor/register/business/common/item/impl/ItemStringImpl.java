/*
 * Adds a maximum length to the common string item; the length is only stored and reported, and
 * nothing here checks the value against it.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemStringImpl extends ItemCommonImpl<String> implements ItemString {

	private int maxLength;

	/**
	 * Identifier-only form leaves maxLength at 0, unlike the builder's default of 255.
	 */
	protected ItemStringImpl(String identifier) {
		super(identifier);
	}

	ItemStringImpl(String identifier, ValueDelegate<String> valueDelegate, int maxLength, String value, boolean visible,
			boolean enable) {
		super(identifier, valueDelegate, value, visible, enable);
		this.maxLength = maxLength;
	}

	protected void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

}
