/*
 * One machine sample: channel values, speed in millimetres per second, and acceleration,
 * web-transport and splice flags.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.ChannelEntry;

public interface MachineTrendDataEntry {
	ChannelEntry getChannelEntry();
	int getSpeedMmPerSec();
	boolean isAcceleration();
	boolean isWebTransport();
	boolean isSplice();
}
