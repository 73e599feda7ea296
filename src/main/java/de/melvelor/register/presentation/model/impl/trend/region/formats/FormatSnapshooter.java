/*
 * Points the generic Snapshooter at the format-keyed machine trend map and gives it Formats.NULL
 * as its constructor value.
 */
package de.melvelor.register.presentation.model.impl.trend.region.formats;

import de.melvelor.register.business.jobtrend.output.impl.data.Formats;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.presentation.model.impl.trend.processor.Snapshooter;

import java.util.concurrent.ConcurrentNavigableMap;

public class FormatSnapshooter extends Snapshooter<Formats> {

    public FormatSnapshooter() {
        super(Formats.NULL);
    }

    @Override
    protected ConcurrentNavigableMap<Formats, MachineTrendDataEntry> getMachineEntryMap() {
        // jobTrendData is inherited state and is read on every call, so the map comes from
        // whichever job data the base holds at that moment.
        return this.jobTrendData.getFormatMachineTrendData().getMachineTrendDataMap();
    }
}
