/*
 * Builds once, at class load, the fixed set of six scales for format-keyed regions. Each scale
 * spans a total format count split into five equal sectors, from 200 in steps of 40 up to 20000 in
 * steps of 4000. createSectors cuts the range from zero into consecutive sectors numbered from 1.
 * It collects every sector start plus the final end as lifespan values. It pairs them with a
 * determiner that finds the sector holding a given position. getFormatScaleSet returns the set
 * itself.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.presentation.model.api.trend.region.RegionScale;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.Sectors;
import de.melvelor.register.presentation.model.impl.trend.region.common.RegionScaleImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorImpl;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorsImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class FormatRegionScale {

    /**
     * A TreeSet without a comparator, so the scales are ordered, and duplicates dropped, by
     * RegionScaleImpl's natural ordering.
     */
    private final static NavigableSet<RegionScale<Formats>> durationScaleSet;

    static {
        durationScaleSet = new TreeSet<>();

        // 200 split into steps of 40 gives five sectors: 0–40, 40–80, 80–120, 120–160 and 160–200.
        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(200,40),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(500,100),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(2000,400),
                111,
                false));
                
        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(5000,1000),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(10000,2000),
                111,
                false));

        durationScaleSet.add(new RegionScaleImpl<>(
                createSectors(20000,4000),
                111,
                false));
    }

    private static Sectors<Formats> createSectors(final int entireDuration,final int sectorDuration) {

        // Scans the sectors in set order and returns the first one with from ≤ lastRecording < to.
        // A position on a boundary such as 40 lands in the later sector, and one outside every
        // sector yields null.
        final Sectors.SectorDeterminer<Formats> sectorDeterminer = new Sectors.SectorDeterminer<Formats>() {
            @Override
            public Sector<Formats> determineSector(final NavigableSet<Sector<Formats>> sectorSet,
                                                   final Formats lastRecording) {
                Sector<Formats> localSector = null;

                for (final Sector<Formats> sector : sectorSet) {
                    if ((lastRecording.greaterEqual(sector.getFrom())) && (lastRecording.smaller(sector.getTo()))) {
                        localSector = sector;
                        break;
                    }
                }

                return localSector;
            }
        };

        final Formats sectorDurationFormats = new Formats(sectorDuration);
        final Formats entireDurationFormats = new Formats(entireDuration);

        final List<Formats> lifespanValuesList = new ArrayList<>();

        final NavigableSet<Sector<Formats>> sectorSet = new TreeSet<>();

        int sequence = 0;

        // If entireDuration isn't a multiple of sectorDuration, the last sector runs past it: 500
        // in steps of 300 gives 0–300 and 300–600. A sectorDuration of zero never advances the
        // loop.
        for (int sectorDurationFrom = 0; sectorDurationFrom < entireDuration; sectorDurationFrom += sectorDuration) {

            sequence++;
            final Formats sectorDurationFormatsFrom = new Formats(sectorDurationFrom);
            final Formats sectorDurationFormatsTo = new Formats(sectorDurationFrom + sectorDuration);

            // Sequence numbers run 1..n in creation order, and every sector shares the one
            // sectorDurationFormats instance as its length.
            sectorSet.add(new SectorImpl<>(sequence, sectorDurationFormats, sectorDurationFormatsFrom, sectorDurationFormatsTo));

            lifespanValuesList.add(sectorDurationFormatsFrom);
        }

        // Adds the closing boundary, so n sectors give n+1 lifespan values. For 200/40 they are 0,
        // 40, 80, 120, 160, 200. If the loop made no sector, last() throws NoSuchElementException.
        lifespanValuesList.add(sectorSet.last().getTo());

        // The sector set is wrapped unmodifiable; the lifespan list is passed as built.
        return new SectorsImpl<>(sectorDeterminer, entireDurationFormats, sectorDurationFormats, lifespanValuesList, Collections.unmodifiableNavigableSet(sectorSet));
    }

    public static NavigableSet<RegionScale<Formats>> getFormatScaleSet() {
        return durationScaleSet;
    }
}
