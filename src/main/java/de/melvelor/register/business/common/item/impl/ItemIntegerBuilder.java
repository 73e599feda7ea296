/*
 * Collects settings for an integer item through chained setters that store into fields inherited
 * from the generic number builder and return the builder, then build() turns them into an
 * ItemIntegerImpl. Min and max start at the full int range, so an item built without setMinValue
 * or setMaxValue has the widest possible bounds. build() rejects only a missing identifier; every
 * other field is passed through as set.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemIntegerBuilder extends ItemCommonNumberBuilder<Integer> {

	public ItemIntegerBuilder() {
		minValue = Integer.MIN_VALUE;
		maxValue = Integer.MAX_VALUE;
	}

	public ItemIntegerBuilder setIdentifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	public ItemIntegerBuilder setValueDelegate(ValueDelegate<Integer> valueDelegate) {
		this.valueDelegate = valueDelegate;
		return this;
	}

	public ItemIntegerBuilder setMinValue(Integer minValue) {
		this.minValue = minValue;
		return this;
	}

	public ItemIntegerBuilder setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
		return this;
	}

	public ItemIntegerBuilder setInitialValue(Integer value) {
		// TODO validate with min,max | with values from listener

		this.value = value;
		return this;
	}

	public ItemIntegerBuilder setDefaultVisible(boolean defaultVisible) {
		this.defaultVisible = defaultVisible;
		return this;
	}

	public ItemIntegerBuilder setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
		return this;
	}

	public ItemIntegerBuilder setUnitType(UnitType unitType) {
		this.unitType = unitType;
		return this;
	}
	
	public ItemIntegerBuilder setUnitId(UnitId unitId) {
		this.unitId = unitId;
		return this;
	}

	/**
	 * The min and max are unboxed into the int parameters of ItemIntegerImpl, so a null passed to
	 * setMinValue or setMaxValue throws NullPointerException here instead of
	 * IllegalArgumentException.
	 */
	public ItemInteger build() {
		if (identifier == null) {
			throw new IllegalArgumentException("identifier not set");
		}
		return new ItemIntegerImpl(identifier, valueDelegate, minValue, maxValue, unitType, unitId, value, defaultVisible,
				defaultEnabled);
	}

}
