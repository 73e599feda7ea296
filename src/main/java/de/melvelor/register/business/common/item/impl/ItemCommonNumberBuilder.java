/*
 * Adds unit type, unit identifier, and lower and upper bounds to the common builder fields; all of
 * these start null until a subclass sets them.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;

abstract class ItemCommonNumberBuilder<T> extends ItemCommonBuilder<T> {

    protected UnitType unitType;
    protected UnitId unitId;
    protected T minValue;
    protected T maxValue;

    protected ItemCommonNumberBuilder() {
    }
}
