package de.melvelor.register.business.jobtrend.output.api.data;

import de.melvelor.register.machine.hash.ChannelHash;

/**
 * Interface for exported entries of a channel
 */
public interface  ChannelEntry extends Entry
{
	/**
     * Getter for the deviation of a channel
     * 
     * @return the deviation of a channel
     */
	int getDeviationMY(ChannelHash channelHash);
	
	/**
     * Getter for the status of a channel being processed automatically
     * 
     * @return the status of a channel being processed automatically
     */
	boolean getAutomatic(final ChannelHash channelHash);

	/**
     * Getter for the status of a macula error occurring at a channel
     * 
     * @return the status of a macula error occurring at a channel
     */
	boolean getMaculation(final ChannelHash channelHash);
}
