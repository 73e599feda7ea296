/*
 * Holds read-only sorted sets that index a machine's print units together with their channels,
 * motors and sensors, all derived from one print unit count. setMaxPrintUnits creates one
 * PrintUnitHash per unit, which fills shared channel, motor and sensor sets, then splits each of
 * those by length/side or first/second by reading the matching descriptor from every print unit.
 * Every getter returns null until setMaxPrintUnits has run, and each call assigns all ten fields
 * anew.
 */
package de.melvelor.register.machine.hash;

import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class MachineHashtable {
	
	private SortedSet<PrintUnitHash> printUnitHashSet;
	/**
	 * Orders print units by index, the same order as their natural compareTo; the channel, motor
	 * and sensor comparators below do the same for their types.
	 */
	private final Comparator<PrintUnitHash> printUnitHashComparator = new Comparator<PrintUnitHash>() {

		@Override
		public int compare(PrintUnitHash o1, PrintUnitHash o2) {
			return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
		}
	};
	
	private SortedSet<ChannelHash> channelHashSet;
	private SortedSet<ChannelHash> lengthChannelHashSet;
	private SortedSet<ChannelHash> sideChannelHashSet;
	private final Comparator<ChannelHash> channelHashComparator = new Comparator<ChannelHash>() {
	
		@Override
		public int compare(ChannelHash o1, ChannelHash o2) {
			return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
		}
	};
	
	private SortedSet<MotorHash> motorHashSet;
	private SortedSet<MotorHash> lengthMotorHashSet;
	private SortedSet<MotorHash> sideMotorHashSet;
	private final Comparator<MotorHash> motorHashComparator = new Comparator<MotorHash>() {
	
		@Override
		public int compare(MotorHash o1, MotorHash o2) {
			return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
		}
	};
	
	private SortedSet<SensorHash> sensorHashSet;
	private SortedSet<SensorHash> firstSensorHashSet;
	private SortedSet<SensorHash> secondSensorHashSet;
	private final Comparator<SensorHash> sensorHashComparator = new Comparator<SensorHash>() {
	
		@Override
		public int compare(SensorHash o1, SensorHash o2) {
			return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
		}
	};
	
	/**
	 * Package-private, so instances and the count setter are reachable only from within this
	 * package, such as the plugin that registers the table.
	 */
	MachineHashtable() {}
	
	/**
	 * Builds every set in local variables first and publishes only unmodifiable views. A count of
	 * zero or less leaves all sets empty. With 2 print units: channels and motors 0 to 3, length 0
	 * and 2, side 1 and 3; sensors 0 to 3, first 0 and 1, second 2 and 3.
	 */
	void setMaxPrintUnits(int maxPrintUnits) {
		SortedSet<PrintUnitHash> localPrintUnitHashSet = new TreeSet<PrintUnitHash>(printUnitHashComparator);
		SortedSet<ChannelHash> localChannelHashSet = new TreeSet<ChannelHash>(channelHashComparator);
		SortedSet<MotorHash> localMotorHashSet = new TreeSet<MotorHash>(motorHashComparator);
		SortedSet<SensorHash> localSensorHashSet = new TreeSet<SensorHash>(sensorHashComparator);
		
		// each print unit adds its channels, motors and sensors to the given sets
		for (int index = 0; index < maxPrintUnits; index++) {
			localPrintUnitHashSet.add(new PrintUnitHash(index, localChannelHashSet, localMotorHashSet, localSensorHashSet,
					maxPrintUnits));
		}
		// A view handed out before a later call keeps showing the old contents, since the local
		// sets it wraps are never touched again.
		printUnitHashSet = Collections.unmodifiableSortedSet(localPrintUnitHashSet);
		
		channelHashSet = Collections.unmodifiableSortedSet(localChannelHashSet);
		// The split sets use TreeSet natural ordering instead of the comparators, which yields the
		// same index order because each descriptor's compareTo also compares indices.
		TreeSet<ChannelHash> channelSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getLengthChannelHash())
			.collect(Collectors.toCollection(TreeSet::new));
		lengthChannelHashSet = Collections.unmodifiableSortedSet(channelSet);
		
		channelSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getSideChannelHash())
			.collect(Collectors.toCollection(TreeSet::new));
		sideChannelHashSet = Collections.unmodifiableSortedSet(channelSet);
		
		motorHashSet = Collections.unmodifiableSortedSet(localMotorHashSet);
		TreeSet<MotorHash> motorSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getLengthMotorHash())
			.collect(Collectors.toCollection(TreeSet::new));
		lengthMotorHashSet = Collections.unmodifiableSortedSet(motorSet);
		
		motorSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getSideMotorHash())
			.collect(Collectors.toCollection(TreeSet::new));
		sideMotorHashSet = Collections.unmodifiableSortedSet(motorSet);
		
		sensorHashSet = Collections.unmodifiableSortedSet(localSensorHashSet);
		TreeSet<SensorHash> sensorSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getFirstSensorHash())
			.collect(Collectors.toCollection(TreeSet::new));
		firstSensorHashSet = Collections.unmodifiableSortedSet(sensorSet);
		
		sensorSet = printUnitHashSet
			.stream()
			.map(ph -> ph.getSecondSensorHash())
			.collect(Collectors.toCollection(TreeSet::new));
		secondSensorHashSet = Collections.unmodifiableSortedSet(sensorSet);
	}
	
	/**
	 * Returns null before setMaxPrintUnits; otherwise a read-only set ordered by index.
	 */
	public SortedSet<PrintUnitHash> getPrintUnitHashSet() {
		return printUnitHashSet;
	}
	
	public SortedSet<ChannelHash> getChannelHashSet() {
		return channelHashSet;
	}
	
	public SortedSet<ChannelHash> getLengthChannelHashSet() {
		return lengthChannelHashSet;
	}
	
	public SortedSet<ChannelHash> getSideChannelHashSet() {
		return sideChannelHashSet;
	}
	
	public SortedSet<MotorHash> getMotorHashSet() {
		return motorHashSet;
	}
	
	public SortedSet<MotorHash> getLengthMotorHashSet() {
		return lengthMotorHashSet;
	}
	
	public SortedSet<MotorHash> getSideMotorHashSet() {
		return sideMotorHashSet;
	}
	
	public SortedSet<SensorHash> getSensorHashSet() {
		return sensorHashSet;
	}
	
	public SortedSet<SensorHash> getFirstSensorHashSet() {
		return firstSensorHashSet;
	}
	
	public SortedSet<SensorHash> getSecondSensorHashSet() {
		return secondSensorHashSet;
	}
}
