/*
 * Describes one channel by its print unit hash and channel hash plus active and enabled flags;
 * extending Comparable lets implementations be sorted or kept in sorted collections.
 */
package de.melvelor.register.presentation.model.api.trend.data;

import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.PrintUnitHash;

public interface TrendViewChannelConfiguration extends Comparable<TrendViewChannelConfiguration> {
	public PrintUnitHash getPrintUnitHash();
	public ChannelHash getChannelHash();
	public boolean isActive();
	public boolean isEnabled();
}
