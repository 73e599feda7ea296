/*
 * Builds once, at class load, the fixed set of five time scales. They are 120 s in 30 s sectors,
 * 300 s in 60 s, 600 s in 2 min, 1800 s in 5 min and 3600 s in 10 min. Only the first scale is
 * created with true. createSectors steps through the whole span in milliseconds and numbers the
 * sectors from 1. It records each sector start plus the final end as lifespan values. It pairs
 * them with a determiner that finds the sector containing a recorded duration. getDurationScaleSet
 * returns the set itself.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionScaleImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorsImpl;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class DurationRegionScale {

    /**
     * A TreeSet without a comparator, so the scales are ordered, and duplicates dropped, by
     * RegionScaleImpl's natural ordering.
     */
    private final static NavigableSet<RegionScale<TDuration>> durationScaleSet;

    static {
        durationScaleSet = new TreeSet<>();

        // 120 s in 30 s steps gives four sectors; this is the only scale built with true as its
        // third argument.
        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(Duration.ofSeconds(120), Duration.of(30, ChronoUnit.SECONDS)),
                111,
                true));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(Duration.ofSeconds(300), Duration.of(60, ChronoUnit.SECONDS)),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(Duration.ofSeconds(600), Duration.of(2, ChronoUnit.MINUTES)),
                111,
                false));
                
        // 1800 s in 5 min steps gives six sectors, 0–5 min up to 25–30 min.
        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(Duration.ofSeconds(1800), Duration.of(5, ChronoUnit.MINUTES)),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(Duration.ofSeconds(3600), Duration.of(10, ChronoUnit.MINUTES)),
                111,
                false));
    }

    private static Sectors<TDuration> createSectors(final Duration entireDuration, final Duration sectorDuration) {

        // Returns the first sector with from ≤ lastRecording < to, so a recording exactly at 30 s
        // falls into the second sector, and one outside every sector yields null.
        final Sectors.SectorDeterminer<TDuration> sectorDeterminer = new Sectors.SectorDeterminer<TDuration>() {
            @Override
            public Sector<TDuration> determineSector(final NavigableSet<Sector<TDuration>> sectorSet,
                                                     final TDuration lastRecording) {
                Sector<TDuration> localSector = null;

                for (final Sector<TDuration> sector : sectorSet) {
                    if ((lastRecording.greaterEqual(sector.getFrom())) && (lastRecording.smaller(sector.getTo()))) {
                        localSector = sector;
                        break;
                    }
                }
                return localSector;
            }
        };

        final List<TDuration> lifespanValuesList = new ArrayList<>();

        final NavigableSet<Sector<TDuration>> sectorSet = new TreeSet<>();

        int sequence = 0;

        // The loop works on whole milliseconds: toMillis drops any sub-millisecond part of either
        // duration.
        final long realDurationMillis = entireDuration.toMillis();

        // For 120 s and 30 s the starts are 0, 30000, 60000 and 90000 ms. A span that isn't a
        // multiple of the step gets a last sector ending past it, and a zero step never advances.
        for (long timePointMillis = 0; timePointMillis < realDurationMillis; timePointMillis += sectorDuration.toMillis()) {

            sequence++;

            final TDuration from = new TDuration(Duration.ofMillis(timePointMillis));
            // The end is computed with Duration.plus on the full sectorDuration, not from the
            // millisecond step.
            final TDuration to = new TDuration(Duration.ofMillis(timePointMillis).plus(sectorDuration));

            sectorSet.add(new SectorImpl<>(sequence, new TDuration(sectorDuration), from, to));

            lifespanValuesList.add(from);
        }

        // Adds the closing boundary, giving 0, 30, 60, 90, 120 s for the first scale. If no sector
        // was made, last() throws NoSuchElementException.
        lifespanValuesList.add(sectorSet.last().getTo());

        return new SectorsImpl<>(sectorDeterminer,
                                    new TDuration(entireDuration),
                                    new TDuration(sectorDuration),
                                    lifespanValuesList,
                                    Collections.unmodifiableNavigableSet(sectorSet));
    }

    public static NavigableSet<RegionScale<TDuration>> getDurationScaleSet() {
        return durationScaleSet;
    }
}
