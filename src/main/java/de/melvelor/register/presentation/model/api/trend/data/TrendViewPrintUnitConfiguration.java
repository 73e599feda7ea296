/*
 * Describes one print unit: its hash, active flag, display id and Color, plus its channel
 * configurations, reachable through two fixed getters for length and side or by a
 * ChannelHash.ChannelIdentification.
 */
package de.melvelor.register.presentation.model.api.trend.data;

import de.melvelor.register.machine.hash.ChannelHash;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.awt.Color;

public interface TrendViewPrintUnitConfiguration {
	public PrintUnitHash getPrintUnitHash();
	public boolean isActive();
	public String getDisplayId();
	public Color getColor();
	public TrendViewChannelConfiguration getLengthChannelData();
	public TrendViewChannelConfiguration getSideChannelData();
	/**
	 * General lookup by identification; it returns the same TrendViewChannelConfiguration type as
	 * the length and side getters above.
	 */
	public TrendViewChannelConfiguration getChannelData(ChannelHash.ChannelIdentification channelIdentification);
}
