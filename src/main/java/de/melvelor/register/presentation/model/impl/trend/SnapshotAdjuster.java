/*
 * Translates the start of a trend region's entire view from one axis into another, using the
 * adjuster maps of the current JobTrendData. Time maps to distance, formats map to time and
 * distance maps to formats. A listener replaces all three maps whenever the job trend data
 * changes. setParamter must be called before startup, and adjust relies on at least one
 * notification having set the maps. Each conversion takes the entry with the smallest key at or
 * above the view start and returns its value, or null if no such key exists.
 */
package de.melvelor.register.presentation.model.impl.trend;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.api.trend.region.Region;
import de.melvelor.register.presentation.model.api.trend.region.RegionBoundsRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentNavigableMap;

public class SnapshotAdjuster
{

    /**
     * The source of JobTrendData, set by setParamter and used only to add and remove the listener.
     */
    private Listenable<JobTrendData> jobTrendDataListeneable;
    private ConcurrentNavigableMap<TDuration, Meter> timeAdjusterMap;
    private ConcurrentNavigableMap<Formats, TDuration> formatsAdjusterMap;
    private ConcurrentNavigableMap<Meter, Formats> distanceAdjusterMap;

    private final Listenable.Listener<JobTrendData> jobTrendDataListener = new Listenable.Listener<JobTrendData>()
    {
        @Override
        public void changed(JobTrendData jobTrendData)
        {
            // The three maps are replaced together from the same JobTrendData, so each lookup uses
            // the current job's data.
            timeAdjusterMap = jobTrendData.getTimeAdjusterMap();
            formatsAdjusterMap = jobTrendData.getFormatsAdjusterMap();
            distanceAdjusterMap = jobTrendData.getDistanceAdjusterMap();
        }
    };

    void setParamter(Listenable<JobTrendData> jobTrendDataListeneable)
    {

        this.jobTrendDataListeneable = jobTrendDataListeneable;

    }

    private Meter fromTimeToDistance(RegionBoundsRecord<TDuration> timeRegionBounds)
    {

        // ceilingEntry picks the first key that is not below the view start. With keys 10 and 20
        // mapped to 5 and 12, a start of 15 yields 12, a start of 20 yields 12 and a start of 25
        // yields null.
        Map.Entry<TDuration, Meter> entry = timeAdjusterMap.ceilingEntry(timeRegionBounds.getEntireViewStart());
        return entry == null ? null : entry.getValue();
    }

    private TDuration fromFormatsToTime(RegionBoundsRecord<Formats> formatRegionBounds)
    {
        // Same ceiling lookup as for time, applied to the formats-to-time map.
        Map.Entry<Formats, TDuration> entry = formatsAdjusterMap.ceilingEntry(formatRegionBounds.getEntireViewStart());
        return entry == null ? null : entry.getValue();
    }

    private Formats fromDistanceToFormats(RegionBoundsRecord<Meter> formatRegionBounds)
    {
        // Same ceiling lookup, applied to the distance-to-formats map.
        Map.Entry<Meter, Formats> entry = distanceAdjusterMap.ceilingEntry(formatRegionBounds.getEntireViewStart());
        return entry == null ? null : entry.getValue();
    }

    /**
     * The result type depends on the old region type: TIME gives a Meter, FORMATS gives a
     * TDuration and DISTANCE gives a Formats, each possibly null. The casts are unchecked, so the
     * caller must pass bounds whose type matches oldRegionType. oldRegionType must not be null.
     */
    public Object adjust(Region.RawRegionType oldRegionType, RegionBoundsRecord<?> oldRegionBounds)
    {
        // Null bounds give a null result before the region type is inspected.
        if (oldRegionBounds == null) return null;

        Object target;
        if (oldRegionType.equals(Region.RawRegionType.TIME))
        {
            target = fromTimeToDistance((RegionBoundsRecord<TDuration>) oldRegionBounds);

        }
        else if (oldRegionType.equals(Region.RawRegionType.FORMATS))
        {
            target = fromFormatsToTime((RegionBoundsRecord<Formats>) oldRegionBounds);

        }
        else if (oldRegionType.equals(Region.RawRegionType.DISTANCE))
        {
            target = fromDistanceToFormats((RegionBoundsRecord<Meter>) oldRegionBounds);

        }
        else
        {
            // Any RawRegionType other than the three handled values is rejected.
            throw new IllegalArgumentException(oldRegionType + " unknown.");
        }

        return target;
    }

    void startup()
    {
        jobTrendDataListeneable.addListener(jobTrendDataListener);
    }

    void shutdown()
    {
        jobTrendDataListeneable.removeListener(jobTrendDataListener);
    }
}
