/*
 * Fixes the generic number item to Long and forwards every setting to ItemNumberImpl, which
 * expects the bounds before the delegate.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemLong;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemLongImpl extends ItemNumberImpl<Long> implements ItemLong {

	/**
	 * Identifier-only form: no delegate, units or value, the full long range, visible and enabled.
	 */
	protected ItemLongImpl(String identifier) {
		this(identifier, null, Long.MIN_VALUE, Long.MAX_VALUE, null, null, null, true, true);
	}

	/**
	 * Public, unlike the Integer constructor, so long items can be created outside this package
	 * without the builder.
	 */
	public ItemLongImpl(String identifier, ValueDelegate<Long> valueDelegate, long minValue, long maxValue,
			UnitType unitType, UnitId unitId, Long value, boolean visible, boolean enable) {
		super(identifier, minValue, maxValue, valueDelegate, unitType, unitId, value, visible, enable);
	}

}
