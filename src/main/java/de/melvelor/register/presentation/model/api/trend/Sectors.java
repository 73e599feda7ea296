/*
 * Wraps an ordered set of sectors that split an entire duration into pieces of sectorDuration. The
 * constructor precomputes the sector boundaries in milliseconds. determineSector maps a point in
 * time to the sector that contains it.
 */
package de.melvelor.register.presentation.model.api.trend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableSet;

public class Sectors {

    private final Duration entireDuration;
    private final Duration sectorDuration;

    private final NavigableSet<Sector> sectorSet;

    // cached values
    private final List<Long> temporalSequentialList;

    public Sectors(Duration entireDuration, Duration sectorDuration, NavigableSet<Sector> sectorSet) {
        this.entireDuration = entireDuration;
        this.sectorDuration = sectorDuration;

        this.sectorSet = sectorSet;

        // preprocess sectoring
        temporalSequentialList = new ArrayList<>();
        // Iteration follows the set's ordering, so the list is ascending only if sectors sort by
        // start time.
        for (Sector sector : sectorSet) {
            // start timepoint of each sector
            temporalSequentialList.add(sector.getFrom().toMillis());
        }
        // add last timepoint
        temporalSequentialList.add(sectorSet.last().getTo().toMillis());
    }

    public NavigableSet<Sector> getSectorList() {
        return sectorSet;
    }

    public Duration getEntireDuration() {
        return entireDuration;
    }

    public Duration getSectorDuration() {
        return sectorDuration;
    }

    public List<Long> getTemporalSequentialList() {
        return temporalSequentialList;
    }

    /**
     * Scans the sectors linearly in set order and returns the first match, or null if none
     * contains the time.
     */
    public Sector determineSector(Duration lastRecording){
        Sector localSector = null;

        // get sector of the last recording
        for (Sector sector : sectorSet) {
            // Each interval is half-open [from, to) and is compared in whole milliseconds. With
            // the sectors above, 1000 falls in the second sector, while 2000 matches none and
            // yields null.
            if (lastRecording.toMillis() >= sector.getFrom().toMillis() && lastRecording.toMillis() < sector.getTo().toMillis()) {
                localSector = sector;
                break;
            }
        }
        return localSector;
    }
    
}
