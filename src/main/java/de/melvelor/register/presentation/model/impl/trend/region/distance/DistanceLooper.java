/*
 * Adapts the generic looper to distance regions by selecting, from each JobTrendData it is given,
 * the machine trend map keyed by meter position.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.api.data.JobTrendData;
import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.impl.trend.processor.Looper;

import java.util.concurrent.ConcurrentNavigableMap;

public class DistanceLooper extends Looper<Meter> {
	
	@Override
	protected ConcurrentNavigableMap<Meter, MachineTrendDataEntry> getMachineEntryMap(JobTrendData someTrendData) {
		return someTrendData.getDistanceMachineTrendData().getMachineTrendDataMap();
	}

}
