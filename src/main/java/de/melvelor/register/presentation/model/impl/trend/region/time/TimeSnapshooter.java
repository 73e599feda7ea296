/*
 * Points the generic Snapshooter at the time-keyed machine trend map and hands it TDuration.NULL
 * as its constructor value.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.impl.trend.processor.Snapshooter;

import java.util.concurrent.ConcurrentNavigableMap;

public class TimeSnapshooter extends Snapshooter<TDuration> {

    public TimeSnapshooter() {
        super(TDuration.NULL);
    }

    @Override
    protected ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> getMachineEntryMap() {
        // Reads the inherited jobTrendData on every call, so the map follows whichever job data
        // the base holds then.
        return this.jobTrendData.getTimeMachineTrendData().getMachineTrendDataMap();
    }
}
