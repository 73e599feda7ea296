/*
 * Converts item values and their min/max bounds between each item's own unit id and the unit
 * manager's current unit for that item's unit type. createDefaultNumberRange passes both bounds
 * through convertToUnitedValue. That method converts from the item's unit id to the current unit
 * id when the two differ, then applies getUnitedValue. convertToMksValue runs the mirror steps in
 * reverse order. Items without a unit type pass through unchanged, and integer and double items
 * follow identical paths.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.INumberRange;

class UnitUtilities {

	/**
	 * Every conversion reads the current unit id from this shared manager at call time, so a
	 * change of current unit affects the next call.
	 */
	private static final IUnitManager UNIT_MANAGER = UnitManager.getInstance();

	/**
	 * Without a unit type the raw bounds are used. Otherwise each bound is converted, so the range
	 * uses the same units as convertToUnitedValue output.
	 */
	static INumberRange createDefaultNumberRange(ItemInteger itemInteger) {
		if (itemInteger.getUnitType() == null) {
			return new DefaultNumberRange(itemInteger.getMin(), itemInteger.getMax());
		} else {
			return new DefaultNumberRange(convertToUnitedValue(itemInteger.getMin(), itemInteger),
					convertToUnitedValue(itemInteger.getMax(), itemInteger));
		}
	}

	static INumberRange createDefaultNumberRange(ItemDouble itemDouble) {
		if (itemDouble.getUnitType() == null) {
			return new DefaultNumberRange(itemDouble.getMin(), itemDouble.getMax());
		} else {
			return new DefaultNumberRange(convertToUnitedValue(itemDouble.getMin(), itemDouble),
					convertToUnitedValue(itemDouble.getMax(), itemDouble));
		}
	}

	static double convertToUnitedValue(double doubleValue, ItemInteger itemInteger) {
		double value = doubleValue;
		if (itemInteger.getUnitType() != null) {
			// The casts accept only LengthUnitID ids. Any other id type throws ClassCastException,
			// but only when the two ids differ.
			if (!UNIT_MANAGER.getCurrentUnitId(itemInteger.getUnitType()).equals(itemInteger.getUnitId())) {
				value = LengthUnitConverter.convert(value, (LengthUnitID) itemInteger.getUnitId(),
						(LengthUnitID) UNIT_MANAGER.getCurrentUnitId(itemInteger.getUnitType()));
			}
			// getUnitedValue is applied even when no unit conversion took place.
			value = UNIT_MANAGER.getUnitedValue(value, itemInteger.getUnitType());
		}
		return value;
	}

	static double convertToUnitedValue(double doubleValue, ItemDouble itemDouble) {
		double value = doubleValue;
		if (itemDouble.getUnitType() != null) {
			if (!UNIT_MANAGER.getCurrentUnitId(itemDouble.getUnitType()).equals(itemDouble.getUnitId())) {
				value = LengthUnitConverter.convert(value, (LengthUnitID) itemDouble.getUnitId(),
						(LengthUnitID) UNIT_MANAGER.getCurrentUnitId(itemDouble.getUnitType()));
			}
			value = UNIT_MANAGER.getUnitedValue(value, itemDouble.getUnitType());
		}
		return value;
	}

	static double convertToMksValue(double doubleValue, ItemInteger itemInteger) {
		double value = doubleValue;
		if (itemInteger.getUnitType() != null) {
			// getMksValue runs first here, the reverse of convertToUnitedValue's order.
			value = UNIT_MANAGER.getMksValue(value, itemInteger.getUnitType());
			if (!UNIT_MANAGER.getCurrentUnitId(itemInteger.getUnitType()).equals(itemInteger.getUnitId())) {
				// The direction is reversed: from the current unit back to the item's own unit id.
				value = LengthUnitConverter.convert(value, (LengthUnitID) UNIT_MANAGER.getCurrentUnitId(itemInteger.getUnitType()),
						(LengthUnitID) itemInteger.getUnitId());
			}
		}
		return value;
	}

	static double convertToMksValue(double doubleValue, ItemDouble itemDouble) {
		double value = doubleValue;
		if (itemDouble.getUnitType() != null) {
			value = UNIT_MANAGER.getMksValue(value, itemDouble.getUnitType());
			if (!UNIT_MANAGER.getCurrentUnitId(itemDouble.getUnitType()).equals(itemDouble.getUnitId())) {
				value = LengthUnitConverter.convert(value, (LengthUnitID) UNIT_MANAGER.getCurrentUnitId(itemDouble.getUnitType()),
						(LengthUnitID) itemDouble.getUnitId());
			}
		}
		return value;
	}

}
