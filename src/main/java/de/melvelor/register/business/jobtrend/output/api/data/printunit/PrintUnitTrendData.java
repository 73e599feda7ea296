package de.melvelor.register.business.jobtrend.output.api.data.printunit;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.jobtrend.output.api.data.printunit.channel.ChannelTrendData;
import de.melvelor.register.machine.hash.PrintUnitHash;

import java.awt.Color;

/** PrintUnit contains the PrintUnit related parameter in matching with the JobTrend data. */
public interface PrintUnitTrendData {

	public PrintUnitHash getPrintUnitHash();

	/**
	 * Listeners are told of color changes made while the job runs.
	 */
	public Listenable<Color> getColorListenable();

	/** PrintUnit active in this job and machine? */
	public Listenable<Boolean> getActiveListenable();

	/**
	 * Each print unit has exactly one length channel and one side channel.
	 */
	public ChannelTrendData getLengthChannelData();

	public ChannelTrendData getSideChannelData();

}
