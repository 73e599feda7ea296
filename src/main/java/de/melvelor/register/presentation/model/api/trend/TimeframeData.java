/*
 * Holds the result of a timeframe build: the data for each sector, the bounds of the entire view,
 * a duration time setting, an event display flag, and temporal coordinate values. It also keeps
 * deviation bounds in a length unit, speed bounds in a speed unit, and print unit configurations
 * sorted by PrintUnitHash. The constructor copies only the sector map. It stores every other
 * argument as the same reference, and the getters return the stored values.
 */
package de.melvelor.register.presentation.model.api.trend;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.SpeedUnitID;
import de.melvelor.register.machine.hash.PrintUnitHash;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.data.TrendViewPrintUnitConfiguration;
import de.melvelor.register.presentation.model.impl.trend.coordinates.TemporalCoordinatesStructure;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public final class TimeframeData {

    private final Map<Sector, SectorTimeframeData> sectorTimeframeDataMap;
    private final Duration entireViewStartTime;
    private final Duration entireViewEndTime;
    private final TemporalCoordinatesStructure.DurationTime durationTime;
    private final boolean showEvents;

    /**
     * Kept as the caller's list without copying, so outside changes to that list remain visible
     * here.
     */
    private final List<Long> temporalCoordinatesValues;
    private final CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBoundsRecord;
    private final CoordinateBoundsRecord<SpeedUnitID> speedCoordinatesBoundsRecord;
    /**
     * The map's ordering by PrintUnitHash comes from the caller's SortedMap. The map is not
     * copied.
     */
    private final SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap;

    /**
     * builded TimeframeData
     *
     * @param sectorTimeframeDataMap data
     * @param entireViewStartTime start of the sub-view of the entire data
     * @param entireViewEndTime end of the sub-view of the entire data
     */
    public TimeframeData(Map<Sector, SectorTimeframeData> sectorTimeframeDataMap, Duration entireViewStartTime, Duration entireViewEndTime, TemporalCoordinatesStructure.DurationTime durationTime, boolean showEvents, List<Long> temporalCoordinatesValues, CoordinateBoundsRecord<LengthUnitID> deviationCoordinateBoundsRecord, CoordinateBoundsRecord<SpeedUnitID> speedCoordinatesBoundsRecord, SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> printUnitConfigurationMap) {
        // Map.copyOf throws NullPointerException on a null map or on null keys or values. It
        // detaches this map from later changes to the argument, but its iteration order is
        // unspecified, so sector order must be rebuilt by the reader.
        this.sectorTimeframeDataMap = Map.copyOf(sectorTimeframeDataMap);
        this.entireViewStartTime = entireViewStartTime;
        this.entireViewEndTime = entireViewEndTime;
        this.durationTime = durationTime;
        this.showEvents = showEvents;
        this.temporalCoordinatesValues = temporalCoordinatesValues;
        this.deviationCoordinateBoundsRecord = deviationCoordinateBoundsRecord;
        this.speedCoordinatesBoundsRecord = speedCoordinatesBoundsRecord;
        this.printUnitConfigurationMap = printUnitConfigurationMap;
    }

    public Duration getEntireViewStartTime() {
        return entireViewStartTime;
    }

    public Duration getEntireViewEndTime() {
        return entireViewEndTime;
    }

    public TemporalCoordinatesStructure.DurationTime getDurationTime() {
        return durationTime;
    }

    public boolean isShowEvents() {
        return showEvents;
    }

    public List<Long> getTemporalCoordinatesValues() {
        return temporalCoordinatesValues;
    }

    /**
     * Returns the deviation bounds, measured in a LengthUnitID.
     */
    public CoordinateBoundsRecord<LengthUnitID> getDeviationCoordinates() {
        return deviationCoordinateBoundsRecord;
    }

    /**
     * Returns the speed bounds, measured in a SpeedUnitID.
     */
    public CoordinateBoundsRecord<SpeedUnitID> getSpeedCoordinates() {
        return speedCoordinatesBoundsRecord;
    }

    /**
     * get viewpart data, already splitted into sectors
     *
     * @return sector timeframe data per sector
     */
    public Map<Sector, SectorTimeframeData> getSectorTimeframeDataMap() {
        // The map is unmodifiable, so put or remove throws UnsupportedOperationException.
        return sectorTimeframeDataMap;
    }

    public SortedMap<PrintUnitHash, TrendViewPrintUnitConfiguration> getPrintUnitConfigurationMap(){
        return printUnitConfigurationMap;
    }
}
