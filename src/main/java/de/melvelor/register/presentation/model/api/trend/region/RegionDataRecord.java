/*
 * Holds one region's data: per-sector data, overall start and end, scale, event flag, length and
 * speed units with their coordinate bounds, and the print unit configurations. All fields are
 * final and set once in the constructor, and the getters return them directly. The sector map is
 * copied while the print unit map is kept as passed.
 */
package de.melvelor.register.presentation.model.api.trend.region;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.business.jobtrend.output.api.data.TUnit;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;

import java.util.Map;
import java.util.SortedMap;

public final class RegionDataRecord<UT extends TUnit> {

	private final Region.RawRegionType rawRegionType;
	/**
	 * Keyed by Sector; each value is that sector's SectorData.
	 */
	private final Map<Sector<UT>, SectorData<UT>> sectorTimeframeDataMap;
	private final UT entireViewStartTime;
	private final UT entireViewEndTime;
	private final boolean showEvents;
	private final RegionScale<UT> regionScale;
	private final LengthUnitID lengthUnitID;
	private final SpeedUnitID speedUnitId;
	/**
	 * Deviation bounds use LengthUnitID and speed bounds use SpeedUnitID, matching the two unit
	 * fields above.
	 */
	private final CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBoundsRecord;
	private final CoordinateBoundsRecord<SpeedUnitID> speedCoordinatesBoundsRecord;
	/**
	 * A SortedMap, so print units iterate in PrintUnitHash order.
	 */
	private final SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap;

	/**
	 * The parameter durationTime becomes the regionScale field, and it comes before showEvents in
	 * the argument list although the fields are declared the other way round, so callers must
	 * follow this parameter order.
	 */
	public RegionDataRecord(Region.RawRegionType rawRegionType, Map<Sector<UT>, SectorData<UT>> sectorTimeframeDataMap, UT entireViewStartTime, UT entireViewEndTime, RegionScale<UT> durationTime, boolean showEvents, LengthUnitID lengthUnitID, SpeedUnitID speedUnitId, CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBoundsRecord, CoordinateBoundsRecord<SpeedUnitID> speedCoordinatesBoundsRecord, SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
		this.rawRegionType = rawRegionType;
		// Map.copyOf makes an unmodifiable copy and throws NullPointerException for a null map,
		// null key or null value, so every sector passed in must carry data; an empty map yields
		// an empty copy.
		this.sectorTimeframeDataMap = Map.copyOf(sectorTimeframeDataMap);
		this.entireViewStartTime = entireViewStartTime;
		this.entireViewEndTime = entireViewEndTime;
		this.regionScale = durationTime;
		this.showEvents = showEvents;
		this.lengthUnitID = lengthUnitID;
		this.speedUnitId = speedUnitId;
		this.deviationCoordinateBoundsRecord = deviationCoordinateBoundsRecord;
		this.speedCoordinatesBoundsRecord = speedCoordinatesBoundsRecord;
		// Stored by reference, so changes the caller makes to this SortedMap afterwards show
		// through getPrintUnitConfigurationMap.
		this.printUnitConfigurationMap = printUnitConfigurationMap;
	}

	public Region.RawRegionType getRawRegionType() {
		return rawRegionType;
	}

	/**
	 * Returns the constructor's entireViewStartTime; getEntireEnd likewise returns
	 * entireViewEndTime.
	 */
	public UT getEntireStart() {
		return entireViewStartTime;
	}

	public UT getEntireEnd() {
		return entireViewEndTime;
	}

	public RegionScale<UT> getRegionScale() {
		return regionScale;
	}

	public boolean isShowEvents() {
		return showEvents;
	}

	public LengthUnitID getLengthUnitID() {
		return lengthUnitID;
	}

	public SpeedUnitID getSpeedUnitID() {
		return speedUnitId;
	}

	public CoordinateBoundsRecord<LengthUnitID> getDeviationCoordinates() {
		return deviationCoordinateBoundsRecord;
	}

	public CoordinateBoundsRecord<SpeedUnitID> getSpeedCoordinates() {
		return speedCoordinatesBoundsRecord;
	}

	/**
	 * Returns the unmodifiable copy, so put or remove on the result throws
	 * UnsupportedOperationException.
	 */
	public Map<Sector<UT>, SectorData<UT>> getSectorDataMap() {
		return sectorTimeframeDataMap;
	}

	public SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> getPrintUnitConfigurationMap() {
		return printUnitConfigurationMap;
	}
}
