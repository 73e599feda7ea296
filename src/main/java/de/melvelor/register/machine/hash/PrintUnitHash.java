/*
 * Builds the channel, motor and sensor descriptors of one print unit from its zero-based index and
 * adds them to sets supplied by the caller, so constructing every unit fills machine-wide sets.
 * Channels and motors take indices 2·index and 2·index+1; sensors take index and index plus the
 * print unit count. Instances compare, hash and equal by index only.
 */
package de.melvelor.register.machine.hash;

import java.util.SortedSet;

public final class PrintUnitHash implements Comparable<PrintUnitHash> {

	final private int index;
	final private ChannelHash lengthChannelHash;
	final private ChannelHash sideChannelHash;
	final private MotorHash lengthMotorHash;
	final private MotorHash sideMotorHash;
	final private SensorHash firstSensorHash;
	final private SensorHash secondSensorHash;

	/**
	 * The sets are filled as a side effect, so they must be writable and shared by all units;
	 * indices stay distinct between units only when every unit gets the same maxPrintUnits and
	 * index stays below it.
	 */
	PrintUnitHash(int index, SortedSet<ChannelHash> channelHashSet, SortedSet<MotorHash> motorHashSet,
			SortedSet<SensorHash> sensorHashSet, int maxPrintUnits) {
		this.index = index;
		// sps indices are the zero-based indices plus one
		int lengthChannelIndex = index * 2;
		// For index 3 the length channel is 6 with sps index 7 and the side channel is 7 with sps
		// index 8.
		lengthChannelHash = new ChannelHash(lengthChannelIndex, lengthChannelIndex + 1,
				ChannelHash.ChannelIdentification.LENGTH);
		int sideChannelIndex = index * 2 + 1;
		sideChannelHash = new ChannelHash(sideChannelIndex, sideChannelIndex + 1,
				ChannelHash.ChannelIdentification.SIDE);
		channelHashSet.add(lengthChannelHash);
		channelHashSet.add(sideChannelHash);
		
		int lengthMotorIndex = index * 2;
		lengthMotorHash = new MotorHash(lengthMotorIndex, lengthMotorIndex + 1, MotorHash.MotorIdentification.LENGTH);
		int sideMotorIndex = index * 2 + 1;
		sideMotorHash = new MotorHash(sideMotorIndex, sideMotorIndex + 1, MotorHash.MotorIdentification.SIDE);
		motorHashSet.add(lengthMotorHash);
		motorHashSet.add(sideMotorHash);
		
		// second sensors follow after the first sensors of all print units
		int firstSensorIndex = index;
		firstSensorHash = new SensorHash(firstSensorIndex, firstSensorIndex + 1, SensorHash.SensorIdentification.FIRST);
		// With maxPrintUnits 4, unit 1 gets first sensor 1 (sps 2) and second sensor 5 (sps 6).
		int secondSensorIndex = index + maxPrintUnits;
		secondSensorHash = new SensorHash(secondSensorIndex, secondSensorIndex + 1, SensorHash.SensorIdentification.SECOND);
		sensorHashSet.add(firstSensorHash);
		sensorHashSet.add(secondSensorHash);
	}
	
	public int getIndex() {
		return index;
	}
	
	public ChannelHash getLengthChannelHash() {
		return lengthChannelHash;
	}
	
	public ChannelHash getSideChannelHash() {
		return sideChannelHash;
	}
	
	/**
	 * Any tag other than LENGTH returns the side channel, and a null tag throws a
	 * NullPointerException because equals is called on it; the motor and sensor lookups below
	 * behave alike.
	 */
	public ChannelHash getChannelHash(ChannelHash.ChannelIdentification channelIdentification) {
		return channelIdentification.equals(ChannelHash.ChannelIdentification.LENGTH) ? lengthChannelHash : sideChannelHash;
	}
	
	public MotorHash getLengthMotorHash() {
		return lengthMotorHash;
	}
	
	public MotorHash getSideMotorHash() {
		return sideMotorHash;
	}
	
	public MotorHash getMotorHash(MotorHash.MotorIdentification motorIdentification) {
		return motorIdentification.equals(MotorHash.MotorIdentification.LENGTH) ? lengthMotorHash : sideMotorHash;
	}
	
	public SensorHash getFirstSensorHash() {
		return firstSensorHash;
	}
	
	public SensorHash getSecondSensorHash() {
		return secondSensorHash;
	}
	
	public SensorHash getSensorHash(SensorHash.SensorIdentification sensorIdentification) {
		return sensorIdentification.equals(SensorHash.SensorIdentification.FIRST) ? firstSensorHash : secondSensorHash;
	}

	@Override
	public int compareTo(PrintUnitHash o) {
		return Integer.valueOf(index).compareTo(o.index);
	}

	/**
	 * hashCode gives 31 plus the index, which matches equals comparing only the index.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PrintUnitHash other = (PrintUnitHash) obj;
		if (index != other.index)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return PrintUnitHash.class.getSimpleName() + "[" + index + "]";
	}
}
