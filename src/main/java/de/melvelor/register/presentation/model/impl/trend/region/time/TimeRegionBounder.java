/*
 * Sets up the generic Bounder for time regions with TDuration.NULL twice, then ZERO and ONE, where
 * the format bounder uses ZERO for the first two.
 */
package de.melvelor.register.presentation.model.impl.trend.region.time;

import de.melvelor.register.business.jobtrend.output.impl.data.TDuration;
import de.melvelor.register.presentation.model.impl.trend.processor.Bounder;

public class TimeRegionBounder extends Bounder<TDuration> {

    public TimeRegionBounder() {
        super(TDuration.NULL,TDuration.NULL,TDuration.ZERO,TDuration.ONE);
    }
}
