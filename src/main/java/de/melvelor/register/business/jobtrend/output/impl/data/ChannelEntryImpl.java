/*
 * Holds one trend sample's values for every channel in three parallel arrays, which are read at
 * the position a ChannelHash reports, and compares samples by the contents of those arrays.
 */
package de.melvelor.register.business.jobtrend.output.impl.data;

import de.melvelor.register.business.jobtrend.output.api.data.ChannelEntry;
import de.melvelor.register.machine.hash.ChannelHash;

import java.util.Arrays;

public class ChannelEntryImpl extends EntryImpl implements ChannelEntry {
	/**
	 * Each array is read with ChannelHash.getIndex(), so an index outside an array's length throws
	 * ArrayIndexOutOfBoundsException. All three arrays are read with the same index, so they need
	 * matching lengths.
	 */
	private final short[] deviations;
	private final boolean[] automatics;
	private final boolean[] maculations;

	/**
	 * Keeps the given arrays themselves, not copies, so later writes by the caller show through
	 * the getters, equals and hashCode.
	 */
	ChannelEntryImpl(short[] deviations, boolean[] automatics, boolean[] maculations) {
		this.deviations = deviations;
		this.automatics = automatics;
		this.maculations = maculations;
	}

	@Override
	public int getDeviationMY(ChannelHash channelHash) {
		return deviations[channelHash.getIndex()];
	}

	@Override
	public boolean getAutomatic(ChannelHash channelHash) {
		return automatics[channelHash.getIndex()];
	}

	@Override
	public boolean getMaculation(ChannelHash channelHash) {
		return maculations[channelHash.getIndex()];
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(automatics);
		result = prime * result + Arrays.hashCode(deviations);
		result = prime * result + Arrays.hashCode(maculations);
		return result;
	}

	/**
	 * Equality depends only on the contents of the three arrays, and anything held by EntryImpl is
	 * not compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ChannelEntryImpl other = (ChannelEntryImpl) obj;
		if (!Arrays.equals(automatics, other.automatics))
			return false;
		if (!Arrays.equals(deviations, other.deviations))
			return false;
		if (!Arrays.equals(maculations, other.maculations))
			return false;
		return true;
	}
}
