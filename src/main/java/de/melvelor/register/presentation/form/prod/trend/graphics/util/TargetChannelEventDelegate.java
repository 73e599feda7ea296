/*
 * Decides for each trend entry whether the given channel's event is present.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;

public interface TargetChannelEventDelegate {
	
	boolean isEventOccured(ChannelHash channelHash, MachineTrendDataEntry machineTrendDataEntry);
	
}
