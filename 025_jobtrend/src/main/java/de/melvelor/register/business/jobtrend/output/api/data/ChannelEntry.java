/*
 * Entry for one recording that gives, per channel, a mark deviation value and an automatic flag.
 */
package de.melvelor.register.business.jobtrend.output.api.data;

import de.melvelor.register.machine.hash.ChannelHash;

/** ChannelEntry specialization for Channel readings. */
public interface ChannelEntry extends Entry {

	public int getDeviationMY(ChannelHash channel);

	public boolean getAutomatic(ChannelHash channel);

}
