/*
 * Snapshooter for distance regions: built with Meter.NULL and reading the meter-keyed machine
 * trend map from the job trend data it holds.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.impl.trend.processor.Snapshooter;

import java.util.concurrent.ConcurrentNavigableMap;

public class DistanceSnapshooter extends Snapshooter<Meter> {
	
	public DistanceSnapshooter() {
		super(Meter.NULL);
	}
	
	@Override
	protected ConcurrentNavigableMap<Meter, MachineTrendDataEntry> getMachineEntryMap() {
		// jobTrendData is inherited state; this only picks its distance map.
		return jobTrendData.getDistanceMachineTrendData().getMachineTrendDataMap();
	}
}
