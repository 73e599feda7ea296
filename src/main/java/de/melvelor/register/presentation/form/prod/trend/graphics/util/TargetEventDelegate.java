/*
 * Decides for each trend entry whether a machine-level event is present.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;

public interface TargetEventDelegate {
	
	boolean isEventOccured(MachineTrendDataEntry machineTrendDataEntry);
	
}
