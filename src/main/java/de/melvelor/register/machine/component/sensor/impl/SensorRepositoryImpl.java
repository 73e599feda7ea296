package de.melvelor.register.machine.component.sensor.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.machine.measuring.SensorVariantRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Repository of the available sensors. Provides methods to browse and query the sensors.
 */
class SensorRepositoryImpl implements SensorRepository {

	/** Sensors mapped to their logical index. */
	private final Map<Integer, SensorImpl> sensorMap = Collections.synchronizedMap(new TreeMap<Integer, SensorImpl>());

	/** List of all available sensors of the machine mapped to their mounted at print unit's index. */
	private final Map<Integer, List<SensorImpl>> mountedAtMap = Collections
			.synchronizedMap(new TreeMap<Integer, List<SensorImpl>>());

	/**
	 * Snapshot copy in ascending sensor index order. Sensors added later do not show up in a list
	 * already returned.
	 */
	@Override
	public List<Sensor> getSensors() {
		return Collections.unmodifiableList(new ArrayList<Sensor>(sensorMap.values()));
	}

	/**
	 * Returns the sensor {@code SensorImpl} in case the provided sensor logical position (sensorIndex) refers to an
	 * existing sensor {@code SensorImpl} on the machine. In case the provided sensor logical position (index) does not
	 * refer to an existing sensor {@code SensorImpl} on the machine return null.
	 *
	 * @param sensorIndex
	 *            the sensor's logical position
	 */
	@Override
	public Sensor get(int sensorIndex) {
		return sensorMap.get(sensorIndex);
	}

	@Override
	public Sensor getByPort(int port) {
		// Linear scan in ascending sensor index order. The sensor with the lowest index on that
		// port wins, and the result is null when no sensor uses the port.
		Sensor requestedSensor = null;
		for (Sensor sensor : sensorMap.values()) {
			if (port == sensor.getConfiguration().getBoxId().getPortNumber()) {
				requestedSensor = sensor;
				break;
			}
		}
		return requestedSensor;
	}

	/**
	 * This method searches for sensors which are accepted by the given {@link SensorFilter}. The method starts to
	 * search at the print unit belonging to the given {@code machinePosition} (print unit index
	 * {@code machinePosition - 1}).
	 * <p>
	 * The search iterates towards higher print unit indices and the first found accepted {@code SensorImpl}s will be
	 * returned. In case no {@code SensorImpl} has been found an empty list will be returned.
	 */
	@Override
	public List<Sensor> getSensorsAtOrFirstBehindMachinePosition(SensorFilter filter, int machinePosition) {
		// Machine positions count from 1 while print unit indices count from 0, so machine
		// position 3 starts the search at print unit index 2.
		List<Sensor> sensorDelegates = new ArrayList<Sensor>();
		sensorDelegates.addAll(getSensorsAtOrFirstBehindPrintUnitPosition(filter, machinePosition - 1));
		return Collections.unmodifiableList(sensorDelegates);
	}

	/**
	 * This method first searches for {@code SensorImpl}s mounted at the given {@code printUnitIndex} which are accepted
	 * by the given {@link SensorFilter}. In case no such {@code SensorImpl} has been found there, it iterates forward
	 * through the mounted up {@code SensorImpl} map until an accepted {@code SensorImpl} has been found. In case a
	 * {@code SensorImpl} has been found, all accepted {@code SensorImpl}s mounted at this position will be returned.
	 * Otherwise it will return an empty list.
	 *
	 * @param printUnitIndex
	 *            Index of the print unit (indicates its position in the machine, numbered from back to front, starting
	 *            at 0)
	 */
	private List<SensorImpl> getSensorsAtOrFirstBehindPrintUnitPosition(SensorFilter filter, int printUnitIndex) {
		// The TreeMap yields its keys in ascending order. Example: sensors sit at print units 0, 2
		// and 5, and the search starts at 1. Unit 0 is skipped and unit 2 is checked. If the
		// filter rejects every sensor there, the search moves on to unit 5. Only sensors of a
		// single print unit are ever returned.
		List<SensorImpl> sensorDelegates;
		// visits the mounted up keys which are equal to or greater than the given index, in ascending order
		for (int index : mountedAtMap.keySet()) {
			if (printUnitIndex > index) {
				continue;
			}
			sensorDelegates = new ArrayList<SensorImpl>();
			for (SensorImpl sensorDelegate : mountedAtMap.get(index)) {
				if (filter.accepts(sensorDelegate)) {
					sensorDelegates.add(sensorDelegate);
				}
			}
			// A print unit whose sensors are all rejected does not end the search.
			if (sensorDelegates.isEmpty()) {
				continue;
			}
			return Collections.unmodifiableList(sensorDelegates);
		}
		return Collections.emptyList();
	}

	/**
	 * Registers the sensor in both maps. A print unit's list is created with its first sensor, and
	 * sensors keep the order in which they were added.
	 */
	void add(int sensorIndex, SensorImpl sensorDelegate) {
		sensorMap.put(sensorIndex, sensorDelegate);
		if (!mountedAtMap.containsKey(sensorDelegate.getMountedAtPrintUnitIndex())) {
			mountedAtMap.put(sensorDelegate.getMountedAtPrintUnitIndex(), new ArrayList<SensorImpl>());
		}
		List<SensorImpl> sensorDelegatesOfPrintUnit = mountedAtMap.get(sensorDelegate.getMountedAtPrintUnitIndex());
		sensorDelegatesOfPrintUnit.add(sensorDelegate);
	}

	/**
	 * Read-only live view of the sensor map, not a copy.
	 */
	Collection<SensorImpl> getAll() {
		return Collections.unmodifiableCollection(sensorMap.values());
	}

	/**
	 * This method returns all {@code SensorImpl}'s within the given {@code printUnitIndex} or an empty list.
	 *
	 * @param printUnitIndex
	 *            the index of the print unit at which the {@code SensorImpl}'s are mounted
	 * @return all {@code SensorImpl}'s within the given {@code printUnitIndex} or an empty list
	 */
	@Override
	public List<Sensor> getSensorsMountedAtPrintUnit(int printUnitIndex) {
		// Returns a copy. A print unit without sensors gives an empty list.
		List<Sensor> sensorDelegates = new ArrayList<Sensor>();
		if (mountedAtMap.get(printUnitIndex) == null) {
			sensorDelegates = Collections.<Sensor>emptyList();
		} else {
			sensorDelegates.addAll(Collections.unmodifiableList(mountedAtMap.get(printUnitIndex)));
		}
		return Collections.unmodifiableList(sensorDelegates);
	}

	/**
	 * Returns the filter which accepts sensors of the given sensor variant.
	 *
	 * @param variant	Variant of a sensor (RSH or Camera)
	 * @return SensorFilter returns a filter for a sensor variant (e.g. Camera)
	 * @throws IllegalArgumentException if the variant is unknown
	 */
	@Override
	public SensorFilter getFilterForVariant(SensorVariantRepository.SensorVariant variant) {
		// Only RSH and RSH_CAM have a filter and any other variant throws. A null variant throws
		// NullPointerException at the equals call.
		SensorFilter filter = null;
		if (variant.equals(SensorVariantRepository.SensorVariant.RSH)) {
			filter = FILTER_RSH;
		} else if (variant.equals(SensorVariantRepository.SensorVariant.RSH_CAM)) {
			filter = FILTER_CAMERA;
		} else {
			throw new IllegalArgumentException("Variant:" + variant + " unknown.");
		}
		return filter;
	}

	/**
	 * This method returns true in case at least one mounted up {@code SensorImpl} is accepted by the given filter.
	 *
	 * @param filter
	 *            the filter the {@code SensorImpl} has to be accepted by
	 * @return true in case at least one mounted up {@code SensorImpl} is accepted by the given filter
	 */
	@Override
	public boolean isAtLeastOneVariantAvailable(SensorFilter filter) {
		// Machine position 1 maps to print unit index 0, so the search covers every print unit
		// from index 0 upwards.
		return getSensorsAtOrFirstBehindMachinePosition(filter, 1).size() > 0;
	}

	@Override
	public List<Sensor> applyFilter(SensorFilter filter, List<Sensor> sensorDelegates) {
		// Keeps the input order and returns a new modifiable list.
		List<Sensor> result = new ArrayList<Sensor>();
		for (Sensor sensorDelegate : sensorDelegates) {
			if (filter.accepts(sensorDelegate)) {
				result.add(sensorDelegate);
			}
		}
		return result;
	}

	@Override
	public List<SensorVariantRepository.SensorVariant> getSensorVariants() {
		// One entry per sensor in ascending sensor index order, so a variant appears once for
		// every sensor that uses it.
		List<SensorVariantRepository.SensorVariant> sensorVariants = new ArrayList<SensorVariantRepository.SensorVariant>();
		for (Sensor sensorDelegate : sensorMap.values()) {
			sensorVariants.add(sensorDelegate.getVariant().getSensorVariant());
		}
		return sensorVariants;
	}

	/**
	 * Retrieves a list of all sensor variants that exist at the machine position or the first sensor variants after the
	 * position.
	 *
	 * @param positionInMachine
	 *            The machine position to be checked for sensor variants
	 * @return the variants of the sensors found, or an empty list
	 */
	@Override
	public List<SensorVariantRepository.SensorVariant> getSensorVariantsAtOrFirstBehindMachinePosition(int positionInMachine) {
		// FILTER_ALL makes the search stop at the first print unit, at or behind the position,
		// that has any sensor at all.
		List<Sensor> sensorDelegates = getSensorsAtOrFirstBehindMachinePosition(SensorRepository.FILTER_ALL,
				positionInMachine);
		List<SensorVariantRepository.SensorVariant> sensorVariants = new ArrayList<SensorVariantRepository.SensorVariant>();
		for (Sensor sensorDelegate : sensorDelegates) {
			sensorVariants.add(sensorDelegate.getVariant().getSensorVariant());
		}
		return sensorVariants;
	}

}
