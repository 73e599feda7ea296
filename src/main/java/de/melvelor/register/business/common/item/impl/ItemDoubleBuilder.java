/*
 * Collects an identifier, optional value delegate, bounds, unit type and id, initial value and
 * visible and enabled flags through chained setters, each storing one field and returning the same
 * builder. Then build hands them all to ItemDoubleImpl's package-private constructor. Setters may
 * be called in any order or repeated; the last call wins.
 */
package de.melvelor.register.business.common.item.impl;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.business.common.item.api.ValueDelegate;

/**
 * Builder for ItemDouble; the bounds start at -Double.MAX_VALUE and Double.MAX_VALUE unless
 * overridden.
 */
public class ItemDoubleBuilder extends ItemCommonNumberBuilder<Double> {

    /**
     * The lower bound is -Double.MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the
     * smallest positive double and would exclude zero and negatives.
     */
    public ItemDoubleBuilder() {
        minValue = -Double.MAX_VALUE;
        maxValue = Double.MAX_VALUE;
    }

    public ItemDoubleBuilder setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public ItemDoubleBuilder setValueDelegate(ValueDelegate<Double> valueDelegate) {
        this.valueDelegate = valueDelegate;
        return this;
    }

    public ItemDoubleBuilder setMinValue(Double minValue) {
        this.minValue = minValue;
        return this;
    }

    public ItemDoubleBuilder setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public ItemDoubleBuilder setInitialValue(Double value) {
        this.value = value;
        return this;
    }

    public ItemDoubleBuilder setUnitType(UnitType unitType) {
        this.unitType = unitType;
        return this;
    }

    public ItemDoubleBuilder setUnitId(UnitId unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * Takes a primitive, so this setter can never store null in the Boolean field that build later
     * unboxes.
     */
    public ItemDoubleBuilder setDefaultVisible(boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
        return this;
    }

    public ItemDoubleBuilder setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
        return this;
    }

    /**
     * Identifier is required. Passing null to setMinValue or setMaxValue makes this throw
     * NullPointerException, because the bounds are unboxed into ItemDoubleImpl's double
     * parameters.
     */
    public ItemDouble build(){
        // Only the identifier is checked; an unset delegate or initial value reaches the item as
        // null.
        if(identifier == null){
            throw new IllegalArgumentException("identifier not set");
        }
        // Fields are not cleared here, so a second build call creates another item with the same
        // settings.
        return new ItemDoubleImpl(identifier, valueDelegate, minValue, maxValue, unitType, unitId, value, defaultVisible, defaultEnabled);
    }
}
