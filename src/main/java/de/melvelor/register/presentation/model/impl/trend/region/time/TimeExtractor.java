/*
 * Slices duration-keyed machine trend data into one map per target sector and publishes the
 * combined region data. Each sector's relative bounds are shifted by the view start, and
 * extractDuration returns the entries between them. That slice is stored with its sector and
 * absolute bounds in a SectorDataImpl. The builder then joins these with the view range, scale,
 * event flag, unit IDs, coordinate bounds and print unit visibility. The actualized manager's
 * changeable receives the result. The no-argument overload publishes empty data.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.coordinates.CoordinateBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;
import de.melvelor.register.presentation.model.api.trend.region.Sector;
import de.melvelor.register.presentation.model.api.trend.region.SectorData;
import de.melvelor.register.presentation.model.impl.trend.processor.Extractor;
import de.melvelor.register.presentation.model.impl.trend.region.common.SectorDataImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.ConcurrentNavigableMap;

public class TimeExtractor extends Extractor<TDuration> {

    @Override
    public void extractAndPublish( final ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> machineTrendDataEntryMap,
                                   final RegionBoundsRecord<TDuration> chunkBounds) {

        // HashMap keyed by sector, so no sector order is carried to the builder through this map.
        final Map<Sector<TDuration>, SectorData<TDuration>> sectorEntryMap = new HashMap<>();

        for( final Sector<TDuration> targetSector : chunkBounds.getTargetSectorSet() ) {

            // Sector from/to are offsets from the view start: a view starting at 10 min with a 30
            // s–60 s sector reads data from 10:30 to 11:00.
            final TDuration sectorFromDuration = chunkBounds.getEntireViewStart().plus( targetSector.getFrom() );
            final TDuration sectorToDuration = chunkBounds.getEntireViewStart().plus( targetSector.getTo() );

            final NavigableMap<TDuration, MachineTrendDataEntry> extractedTrendData = super.extractDuration( machineTrendDataEntryMap,
                    sectorFromDuration,
                    sectorToDuration );

            sectorEntryMap.put( targetSector,
                    new SectorDataImpl<>( extractedTrendData,
                            targetSector,
                            sectorFromDuration,
                            sectorToDuration ));
        }

        // The lock covers only reading the unit IDs, coordinate bounds and print unit map and
        // publishing. The slicing loop above runs without it.
        synchronized (this.monitor) {

            this.actualizedManager.getChangeable().change(this.regionDataBuilder.buildTimeframeData(
                    sectorEntryMap,
                    chunkBounds.getEntireViewStart(),
                    chunkBounds.getEntireViewEnd(),
                    chunkBounds.getRegionScale(),
                    chunkBounds.isShowEvents(),
                    currentLengthUnitID,
                    currentSpeedUnitID,
                    (CoordinateBoundsRecord) deviationCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
                    (CoordinateBoundsRecord) speedCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
                    this.visiblePrintUnitsConfigurator.getVisiblePrintUnitConfiguationMap()));
        }
    }

    @Override
    public void extractAndPublish() {
        // Publishes empty region data without holding the monitor.
        this.actualizedManager.getChangeable().change( this.regionDataBuilder.buildEmptyRegionData() );
    }
}
