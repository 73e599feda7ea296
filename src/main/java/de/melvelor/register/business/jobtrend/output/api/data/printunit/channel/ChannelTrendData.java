package de.melvelor.register.business.jobtrend.output.api.data.printunit.channel;

import de.melvelor.register.machine.hash.ChannelHash;

/** ChannelTrendData contains the Channel related parameter in matching with the JobTrend data. */
public interface ChannelTrendData {

	/**
	 * Key for reading this channel's values from a ChannelEntry.
	 */
	ChannelHash getChannelHash();

	boolean isActive();

	boolean isEnabled();

}
