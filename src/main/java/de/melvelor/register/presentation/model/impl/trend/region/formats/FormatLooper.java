/*
 * Supplies the generic Looper with the format-keyed machine trend map taken from a job trend data
 * object. This lookup is the only behaviour the class adds.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.impl.trend.processor.Looper;

import java.util.concurrent.ConcurrentNavigableMap;

public class FormatLooper extends Looper<Formats> {

    @Override
    protected
    ConcurrentNavigableMap<Formats, MachineTrendDataEntry> getMachineEntryMap(final JobTrendData someTrendData ) {
        // Reads through getFormatMachineTrendData, so the returned map is keyed by Formats
        // positions rather than by durations.
        return someTrendData.getFormatMachineTrendData().getMachineTrendDataMap();
    }
}
