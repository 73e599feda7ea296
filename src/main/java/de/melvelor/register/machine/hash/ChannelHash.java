/*
 * Immutable value that ties a zero-based channel index to an sps channel index and a LENGTH or
 * SIDE tag. Ordering, equality and hashing all use only the channel index, so sorted and hashed
 * collections treat two instances with the same index as one element.
 */
package de.melvelor.register.machine.hash;

public final class ChannelHash implements Comparable<ChannelHash> {
	
	public enum ChannelIdentification {
		LENGTH,
		SIDE
	}
	
	private final int channelIndex;
	private final int spsChannelIndex;
	private final ChannelIdentification channelIdentification;
	
	/**
	 * Values are stored unchecked; for print unit 2, PrintUnitHash creates channels 4 and 5 with
	 * sps indices 5 and 6.
	 */
	public ChannelHash(int channelIndex, int spsChannelIndex, ChannelIdentification channelIdentification) {
		this.channelIndex = channelIndex;
		this.spsChannelIndex = spsChannelIndex;
		this.channelIdentification = channelIdentification;
	}
	
	public int getIndex() {
		return channelIndex;
	}
	
	public int getSpsIndex() {
		return spsChannelIndex;
	}
	
	public ChannelIdentification getChannelIdentification() {
		return channelIdentification;
	}

	/**
	 * compareTo agrees with equals, so a TreeSet on natural ordering keeps the same elements a
	 * HashSet would.
	 */
	@Override
	public int compareTo(ChannelHash o) {
		return Integer.valueOf(channelIndex).compareTo(o.channelIndex);
	}
	
	// Only the channel index takes part in hashCode and equals
	@Override
	public int hashCode() {
		final int prime = 43;
		return prime + channelIndex;
	}

	@Override
	public boolean equals(Object obj) {			
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ChannelHash other = (ChannelHash) obj;
		if (channelIndex != other.channelIndex) {
			return false;
		}
		return true;
	}
	
	
	@Override
	public String toString() {
		return ChannelHash.class.getSimpleName() + "[" + "channel index:" + channelIndex + ", " + "sps channel index:" + spsChannelIndex + ", " + "id:" + channelIdentification + "]";
	}
}
