/*
 * Cuts format-keyed machine trend data into one slice per target sector of a region and publishes
 * the combined result. For each target sector it moves the sector's relative from/to bounds by the
 * view start and asks the inherited extractDuration for the entries in that range. It then wraps
 * each slice in a SectorDataImpl. The filled map, the view bounds, scale, event flag, current unit
 * IDs, both coordinate bounds and the visible print unit map go to the region data builder. Its
 * result is handed to the actualized manager's changeable. The no-argument overload publishes
 * empty region data instead.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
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

public class FormatExtractor extends Extractor<Formats> {

    @Override
    public void extractAndPublish( final ConcurrentNavigableMap<Formats, MachineTrendDataEntry> machineTrendDataEntryMap,
                                   final RegionBoundsRecord<Formats> regionBounds) {

        // A HashMap keeps no iteration order, so the builder gets each sector's data by key, not
        // in sequence.
        final Map<Sector<Formats>, SectorData<Formats>> sectorEntryMap = new HashMap<>();

        for (final Sector<Formats> targetSector : regionBounds.getTargetSectorSet()) {

            // Sector bounds are offsets within the view; plus shifts them by the view start, so a
            // view starting at 1000 with a sector 40..80 reads the data between 1040 and 1080.
            final Formats sectorFromDuration = regionBounds.getEntireViewStart().plus(targetSector.getFrom());
            final Formats sectorToDuration = regionBounds.getEntireViewStart().plus(targetSector.getTo());

            final NavigableMap<Formats, MachineTrendDataEntry> extractedTrendData = super.extractDuration(machineTrendDataEntryMap,
                            sectorFromDuration,
                            sectorToDuration);

            sectorEntryMap.put(targetSector,
                    new SectorDataImpl<>(extractedTrendData,
                            targetSector,
                            sectorFromDuration,
                            sectorToDuration));
        }

        // Only publishing runs under monitor: the unit IDs, the two coordinate bound records and
        // the print unit map are read and the change is applied while the lock is held, but
        // slicing above runs outside it.
        synchronized (monitor) {

            this.actualizedManager.getChangeable().change(this.regionDataBuilder.buildTimeframeData(
                    sectorEntryMap,
                    regionBounds.getEntireViewStart(),
                    regionBounds.getEntireViewEnd(),
                    regionBounds.getRegionScale(),
                    regionBounds.isShowEvents(),
                    currentLengthUnitID,
                    currentSpeedUnitID,
                    (CoordinateBoundsRecord) deviationCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
                    (CoordinateBoundsRecord) speedCoordinates.getCoordinateBoundsRecordListenable().readAdmitNullValue(),
                    this.visiblePrintUnitsConfigurator.getVisiblePrintUnitConfiguationMap()));
        }
    }

    @Override
    public void extractAndPublish() {
        // Publishes the builder's empty region data without taking the monitor, unlike the
        // overload above.
        this.actualizedManager.getChangeable().change(this.regionDataBuilder.buildEmptyRegionData());
    }
}
