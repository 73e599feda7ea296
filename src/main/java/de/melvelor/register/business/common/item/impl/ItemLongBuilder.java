/*
 * Collects settings for a long item through chained setters that store into fields inherited from
 * the generic number builder and return the builder, then build() turns them into an ItemLongImpl.
 * Min and max start at the full long range, so an item built without setMinValue or setMaxValue
 * has the widest possible bounds. build() rejects only a missing identifier; every other field is
 * passed through as set.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemLongBuilder extends ItemCommonNumberBuilder<Long> {

	public ItemLongBuilder() {
		minValue = Long.MIN_VALUE;
		maxValue = Long.MAX_VALUE;
	}

	public ItemLongBuilder setIdentifier(String identifier) {
		this.identifier = identifier;
		return this;
	}

	public ItemLongBuilder setValueDelegate(ValueDelegate<Long> valueDelegate) {
		this.valueDelegate = valueDelegate;
		return this;
	}

	public ItemLongBuilder setMinValue(Long minValue) {
		this.minValue = minValue;
		return this;
	}

	public ItemLongBuilder setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
		return this;
	}

	public ItemLongBuilder setInitialValue(Long value) {
		// TODO validate with min,max | with values from listener

		this.value = value;
		return this;
	}

	public ItemLongBuilder setDefaultVisible(boolean defaultVisible) {
		this.defaultVisible = defaultVisible;
		return this;
	}

	public ItemLongBuilder setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
		return this;
	}
	
	public ItemLongBuilder setUnitType(UnitType unitType) {
		this.unitType = unitType;
		return this;
	}
	
	public ItemLongBuilder setUnitId(UnitId unitId) {
		this.unitId = unitId;
		return this;
	}

	/**
	 * The min and max are unboxed into the long parameters of ItemLongImpl, so a null passed to
	 * setMinValue or setMaxValue throws NullPointerException here instead of
	 * IllegalArgumentException.
	 */
	public ItemLong build() {
		if (identifier == null) {
			throw new IllegalArgumentException("identifier not set");
		}
		return new ItemLongImpl(identifier, valueDelegate, minValue, maxValue, unitType, unitId, value, defaultVisible,
				defaultEnabled);
	}

}
