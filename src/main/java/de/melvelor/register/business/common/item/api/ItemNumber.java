/*
 * Adds lower and upper bounds in the value's own type, plus a unit type and a unit identifier.
 */
package de.melvelor.register.business.common.item.api;

import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitType;

public interface ItemNumber<N> extends ItemCommon<N> {

    public N getMin();

    public N getMax();

    public UnitType getUnitType();

    public UnitId getUnitId();
}
