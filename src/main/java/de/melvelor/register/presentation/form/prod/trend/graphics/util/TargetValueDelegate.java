/*
 * Extracts one channel's numeric value from a trend entry; the graph distributor maps it to a Y
 * pixel.
 */
package de.melvelor.register.presentation.form.prod.trend.graphics.util;

import de.melvelor.register.business.jobtrend.output.impl.data.MachineTrendDataEntry;
import de.melvelor.register.machine.hash.ChannelHash;

public interface TargetValueDelegate {
	
	long getValue(ChannelHash channelHash, MachineTrendDataEntry machineTrendDataEntry);
	
}
