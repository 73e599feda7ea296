/*
 * Adds numeric bounds and unit information to the common item, keeping min, max, unit type and
 * unit id beside what ItemCommonImpl stores. The two shorter constructors chain into the
 * nine-argument one, which hands identifier, delegate, value and flags to the superclass and keeps
 * the rest here. The bounds are only stored and returned; nothing in this class compares the value
 * against them.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemNumber;
import de.melvelor.register.business.common.item.api.ValueDelegate;

abstract class ItemNumberImpl<N> extends ItemCommonImpl<N> implements ItemNumber<N> {

	private N minValue;

	private N maxValue;

	private UnitType unitType;

	private UnitId unitId;

	/**
	 * Bounds-only form: no delegate, units or value, and visible and enabled.
	 */
	protected ItemNumberImpl(String identifier, N minValue, N maxValue) {
		this(identifier, minValue, maxValue, null, null, null, null, true, true);
	}

	protected ItemNumberImpl(String identifier, N minValue, N maxValue, ValueDelegate<N> valueDelegate, N value,
			boolean visible, boolean enable) {
		this(identifier, minValue, maxValue, valueDelegate, null, null, value, visible, enable);
	}

	protected ItemNumberImpl(String identifier, N minValue, N maxValue, ValueDelegate<N> valueDelegate,
			UnitType unitType, UnitId unitId, N value, boolean visible, boolean enable) {
		super(identifier, valueDelegate, value, visible, enable);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.unitType = unitType;
		this.unitId = unitId;
	}

	/**
	 * Protected setters let subclasses change bounds or units after construction; getMin, getMax,
	 * getUnitType and getUnitId then return the new values.
	 */
	protected void setMin(N min) {
		this.minValue = min;
	}

	protected void setMax(N max) {
		this.maxValue = max;
	}

	protected void setUnitType(UnitType unitType) {
		this.unitType = unitType;
	}

	protected void setUnitId(UnitId unitId) {
		this.unitId = unitId;
	}

	@Override
	public N getMin() {
		return minValue;
	}

	@Override
	public N getMax() {
		return maxValue;
	}

	@Override
	public UnitId getUnitId() {
		return unitId;
	}

	@Override
	public UnitType getUnitType() {
		return unitType;
	}

}
