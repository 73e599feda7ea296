/*
 * Feeds the generic Looper the time-keyed machine trend map of a job trend data object. This
 * lookup is the only behaviour the class adds.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.impl.trend.processor.Looper;

import java.util.concurrent.ConcurrentNavigableMap;

public class TimeLooper extends Looper<TDuration> {

    @Override
    protected ConcurrentNavigableMap<TDuration, MachineTrendDataEntry> getMachineEntryMap(final JobTrendData someTrendData) {
        // Uses getTimeMachineTrendData, so keys are TDuration values rather than format positions.
        return someTrendData.getTimeMachineTrendData().getMachineTrendDataMap();
    }
}
