/*
 * Holds one sector together with its machine trend entries, keyed by a Duration offset, and the
 * start and end of the viewed sub-range. The constructor stores the given map reference directly,
 * so later changes to the caller's map show through getSectorEntryMap. The two static factories
 * build empty instances: one for a placeholder zero sector and one for a given sector.
 */
package de.melvelor.register.presentation.model.api.trend;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

import java.time.Duration;
import java.util.Collections;
import java.util.NavigableMap;

public final class SectorTimeframeData {

    private final NavigableMap<Duration, MachineTrendDataEntry> sectorEntryMap;
    private final Sector targetSector;
    private final Duration viewStartTime;
    private final Duration viewEndTime;

    /**
     *
     * @param sectorEntryMap map of viewable data
     * @param targetSector the sector this data belongs to
     * @param viewStartTime start of the sub-view of the entire data
     * @param viewEndTime  end of the sub-view of the entire data
     */
    public SectorTimeframeData(NavigableMap<Duration, MachineTrendDataEntry> sectorEntryMap, Sector targetSector, Duration viewStartTime, Duration viewEndTime) {
        this.sectorEntryMap = sectorEntryMap;
        this.targetSector = targetSector;
        this.viewStartTime = viewStartTime;
        this.viewEndTime = viewEndTime;
    }

    public NavigableMap<Duration, MachineTrendDataEntry> getSectorEntryMap() {
        return sectorEntryMap;
    }

    public Sector getTargetSector() {
        return targetSector;
    }

    public Duration getViewStartTime() {
        return viewStartTime;
    }

    public Duration getViewEndTime() {
        return viewEndTime;
    }

    public static SectorTimeframeData emptySectorTimeframeData(){
        // The placeholder sector takes 0 and three zero durations.
        Sector emptySector = new Sector(0, Duration.ZERO, Duration.ZERO, Duration.ZERO);
        // Collections.emptyNavigableMap is unmodifiable. Start and end are both zero, so the view
        // spans no time.
        return new SectorTimeframeData(Collections.emptyNavigableMap(), emptySector, Duration.ZERO, Duration.ZERO);
    }
    
    public static SectorTimeframeData emptySectorTimeframeData(Sector sector){
        // Keeps the caller's sector so an empty result still tells which sector had no data.
        return new SectorTimeframeData(Collections.emptyNavigableMap(), sector, Duration.ZERO, Duration.ZERO);
    }
}
