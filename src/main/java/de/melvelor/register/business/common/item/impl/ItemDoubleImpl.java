/*
 * Double number item; its constructors forward bounds, units, value and states to ItemNumberImpl.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ValueDelegate;

public class ItemDoubleImpl extends ItemNumberImpl<Double> implements ItemDouble {

    protected ItemDoubleImpl(String identifier) {
        // Bounds default to the full finite range: the lower one is -Double.MAX_VALUE because
        // Double.MIN_VALUE is the smallest positive value, not the most negative. Units and value
        // start null.
        this(identifier, null, -Double.MAX_VALUE, Double.MAX_VALUE, null, null, null, true, true);
    }

    ItemDoubleImpl(String identifier, ValueDelegate<Double> valueDelegate, double minValue, double maxValue, UnitType unitType, UnitId unitId, Double value, boolean visible, boolean enable) {
        // The parent takes the bounds before the delegate, so the arguments are reordered here.
        super(identifier, minValue, maxValue, valueDelegate, unitType, unitId, value, visible, enable);
    }
}
