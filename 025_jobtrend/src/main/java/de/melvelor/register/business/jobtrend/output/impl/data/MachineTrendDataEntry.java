/*
 * One machine sample: speed, a splice flag and channel readings.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.ChannelEntry;

public interface MachineTrendDataEntry {

	ChannelEntry getChannelEntry();

	int getSpeedMmPerSec();

	boolean getSplice();

}
