/*
 * Immutable holder generic over the unit type U. The values list is kept by reference, not copied,
 * so later changes to the caller's list show through getValues.
 */
package de.melvelor.register.presentation.model.api.trend.coordinates;

import de.melvelor.commons.unitsystem.UnitId;

import java.util.Collections;
import java.util.List;

/**
 * The bounds of a vertical axis together with the unit they are given in and the values at which
 * the axis is labelled.
 */
public final class CoordinateBoundsRecord<U extends UnitId> {
	private final U unitID;
	private final CoordinateBounds bounds;
	private final List<Long> values;

	public CoordinateBoundsRecord(U unitID, CoordinateBounds bounds, List<Long> values) {
		this.unitID = unitID;
		this.bounds = bounds;
		this.values = values;
	}

	/**
	 * A record without unit, with zero bounds and no labelled values.
	 */
	public static <U extends UnitId> CoordinateBoundsRecord<U> emptyRecord() {
		// The unit here is null, and the list from Collections.emptyList() is immutable, so
		// callers must not add to getValues() on this record.
		return new CoordinateBoundsRecord<U>(null, new CoordinateBounds(0L, 0L), Collections.<Long>emptyList());
	}

	public U getUnitID() {
		return unitID;
	}

	public CoordinateBounds getBounds() {
		return bounds;
	}

	public List<Long> getValues() {
		return values;
	}
}
