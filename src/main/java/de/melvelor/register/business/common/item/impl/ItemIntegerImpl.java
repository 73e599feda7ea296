/*
 * Fixes the generic number item to Integer and forwards every setting to ItemNumberImpl, which
 * expects the bounds before the delegate.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemIntegerImpl extends ItemNumberImpl<Integer> implements ItemInteger {

	/**
	 * Identifier-only form: no delegate, units or initial value, the full int range, and visible
	 * and enabled.
	 */
	protected ItemIntegerImpl(String identifier) {
		this(identifier, null, Integer.MIN_VALUE, Integer.MAX_VALUE, null, null, null, true, true);
	}

	/**
	 * Package-private and reached from ItemIntegerBuilder.build().
	 */
	ItemIntegerImpl(String identifier, ValueDelegate<Integer> valueDelegate, int minValue, int maxValue,
			UnitType unitType, UnitId unitId, Integer value, boolean visible, boolean enable) {
		super(identifier, minValue, maxValue, valueDelegate, unitType, unitId, value, visible, enable);
	}

}
