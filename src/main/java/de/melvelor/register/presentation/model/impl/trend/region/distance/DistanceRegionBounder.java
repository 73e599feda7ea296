/*
 * Configures the generic Bounder for meter positions, passing three Meter.ZERO values and
 * Meter.ONE to its constructor.
 */
package de.melvelor.register.presentation.model.impl.trend.region.distance;

import de.melvelor.register.business.jobtrend.output.impl.data.Meter;
import de.melvelor.register.presentation.model.impl.trend.processor.Bounder;

public class DistanceRegionBounder extends Bounder<Meter> {
	
	public DistanceRegionBounder() {
		super(Meter.ZERO, Meter.ZERO, Meter.ZERO, Meter.ONE);
	}

}
