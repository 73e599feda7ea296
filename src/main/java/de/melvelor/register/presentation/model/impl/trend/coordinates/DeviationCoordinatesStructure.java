/*
 * Holds two fixed lookup tables from a deviation range choice to a symmetric coordinate record in
 * micrometers, one in exact millimetre steps and one in inch-based steps. Both are filled once in
 * the constructor and handed out only as unmodifiable views.
 */
package de.melvelor.register.presentation.model.impl.trend.coordinates;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBounds;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DeviationCoordinatesStructure
{
	/**
	 * Five range choices; as TreeMap keys they sort in declaration order, from the narrowest
	 * bounds to the widest.
	 */
	public static enum DeviationBoundsMM
	{
		ZEROPointTWO, ZEROPointFOUR, ONE, TWO, FOUR;
	}

	private final NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateValuesMap = new TreeMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>>();
	private final NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> deviationCoordinateValuesI18nMap;

	public DeviationCoordinatesStructure()
	{
		// Metric deviation bounds in micrometers
		deviationCoordinateValuesMap.put(DeviationBoundsMM.ZEROPointTWO, createRecord(200));
		deviationCoordinateValuesMap.put(DeviationBoundsMM.ZEROPointFOUR, createRecord(400));
		deviationCoordinateValuesMap.put(DeviationBoundsMM.ONE, createRecord(1000));
		deviationCoordinateValuesMap.put(DeviationBoundsMM.TWO, createRecord(2000));
		deviationCoordinateValuesMap.put(DeviationBoundsMM.FOUR, createRecord(4000));


		deviationCoordinateValuesI18nMap = new TreeMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>>();

		// Imperial deviation bounds in micrometers, matching 0.008", 0.016", 0.04", 0.08" and 0.16"
		deviationCoordinateValuesI18nMap.put(DeviationBoundsMM.ZEROPointTWO, createRecord(203));
		// 0.016 in × 25400 µm/in = 406.4, kept as 406 whole micrometers; the other entries follow
		// the same conversion, e.g. 0.008 in gives 203.2 → 203.
		deviationCoordinateValuesI18nMap.put(DeviationBoundsMM.ZEROPointFOUR, createRecord(406));
		deviationCoordinateValuesI18nMap.put(DeviationBoundsMM.ONE, createRecord(1016));
		deviationCoordinateValuesI18nMap.put(DeviationBoundsMM.TWO, createRecord(2032));
		deviationCoordinateValuesI18nMap.put(DeviationBoundsMM.FOUR, createRecord(4064));
	}

	/**
	 * Builds bounds from -bound to +bound, with three ticks at both edges and at zero; e.g. 400
	 * gives -400..400 and ticks -400, 0, 400, all in MICROMETER.
	 */
	private CoordinateBoundsRecord<LengthUnitID> createRecord(long bound)
	{
		return new CoordinateBoundsRecord<LengthUnitID>(LengthUnitID.MICROMETER,
				new CoordinateBounds(bound * -1L, bound),
				Arrays.asList(new Long[] { bound * -1L, 0L, bound }));
	}

	/**
	 * The view reflects the backing map but rejects put and remove, so callers cannot alter the
	 * tables.
	 */
	public NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> getDeviationCoordinateBoundsRecordMap()
	{
		return Collections.unmodifiableNavigableMap(deviationCoordinateValuesMap);
	}

	public NavigableMap<DeviationBoundsMM, CoordinateBoundsRecord<LengthUnitID>> getDeviationCoordinateBoundsRecordI18nMap()
	{
		return Collections.unmodifiableNavigableMap(deviationCoordinateValuesI18nMap);
	}
}
