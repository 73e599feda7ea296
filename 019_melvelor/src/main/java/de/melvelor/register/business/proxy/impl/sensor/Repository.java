/*
 * Keeps the sensor delegates indexed twice and answers lookups from those indexes. One map is
 * keyed by sensor index, the other groups delegates by the print unit index each one reports. add
 * fills both maps, and no method removes entries. Iteration always follows ascending key order
 * because both maps are TreeMaps. The position search walks print units upward from a one-based
 * machine position and returns the first group that survives the filter.
 */
package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegateRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Repository implements SensorDelegateRepository {

	/**
	 * Ascending by sensor index; adding an index that is already present replaces the earlier
	 * delegate.
	 */
	private final Map<Integer, SensorDelegateImpl> sensorDelegateMap = new TreeMap<Integer, SensorDelegateImpl>();
	/**
	 * Within each print unit, delegates stay in the order they were added.
	 */
	private final Map<Integer, List<SensorDelegate>> mountedAtMap = new TreeMap<Integer, List<SensorDelegate>>();

	@Override
	public List<SensorDelegate> getSensors() {
		// Returns a read-only snapshot, so later additions do not show up in it.
		return Collections.unmodifiableList(new ArrayList<SensorDelegate>(this.sensorDelegateMap.values()));
	}

	@Override
	public SensorDelegate get(int sensorIndex) {
		// Returns null for an index that was never added.
		return this.sensorDelegateMap.get(sensorIndex);
	}

	@Override
	public SensorDelegate getByPort(int port) {
		SensorDelegate sensorDelegate = null;
		// Takes the lowest sensor index whose box port matches; null if none does.
		for (SensorDelegateImpl sensor : this.sensorDelegateMap.values()) {
			if (port == sensor.getConfiguration().getBoxId().getPortNumber()) {
				sensorDelegate = sensor;
				break;
			}
		}
		return sensorDelegate;
	}

	@Override
	public List<SensorDelegate> getSensorsAtOrFirstBehindMachinePosition(SensorDelegateFilter filter, final int machinePosition) {
		// first print unit (in ascending order) from the machine position on that has accepted sensors
		for (int index : this.mountedAtMap.keySet()) {
			// The machine position counts from 1 and print units from 0, so machinePosition 3
			// skips units 0 and 1 and starts at 2. If unit 2 yields no accepted sensor, unit 3 is
			// tried next.
			if (machinePosition - 1 > index)
				continue;
			List<SensorDelegate> sensorDelegates = new ArrayList<SensorDelegate>();
			for (SensorDelegate sensorDelegate : this.mountedAtMap.get(index)) {
				if (filter.accepts(sensorDelegate))
					sensorDelegates.add(sensorDelegate);
			}
			if (sensorDelegates.isEmpty())
				continue;
			return Collections.unmodifiableList(sensorDelegates);
		}

		return Collections.emptyList();
	}

	void add(int sensorIndex, SensorDelegateImpl sensorDelegate) {
		this.sensorDelegateMap.put(sensorIndex, sensorDelegate);

		// The list for a print unit is created on its first delegate.
		if (!this.mountedAtMap.containsKey(sensorDelegate.getMountedAtPrintUnitIndex())) {
			this.mountedAtMap.put(sensorDelegate.getMountedAtPrintUnitIndex(), new ArrayList<SensorDelegate>());
		}

		final List<SensorDelegate> sensorDelegatesOfPrintUnit = this.mountedAtMap.get(sensorDelegate.getMountedAtPrintUnitIndex());
		sensorDelegatesOfPrintUnit.add(sensorDelegate);
	}

	Collection<SensorDelegateImpl> getAll() {
		// A live read-only view, so entries added later become visible through it.
		return Collections.unmodifiableCollection(this.sensorDelegateMap.values());
	}

	@Override
	public List<SensorDelegate> getSensorsMountedAtPrintUnit(final int printUnitIndex) {
		List<SensorDelegate> sensorDelegates;
		// A print unit with no sensors gives an empty list; otherwise the caller gets a read-only
		// view of the live internal list.
		if (this.mountedAtMap.get(printUnitIndex) == null)
			sensorDelegates = Collections.emptyList();
		else
			sensorDelegates = Collections.unmodifiableList(this.mountedAtMap.get(printUnitIndex));
		return Collections.unmodifiableList(sensorDelegates);
	}

	@Override
	public SensorDelegateFilter getFilterForVariant(SensorVariantRepository.SensorVariant variant) {
		SensorDelegateFilter filter = null;
		// Only RSH and RSH_CAM map to a filter; any other value throws.
		if (variant.equals(SensorVariantRepository.SensorVariant.RSH))
			filter = SensorDelegateRepository.FILTER_RSH;
		else if (variant.equals(SensorVariantRepository.SensorVariant.RSH_CAM))
			filter = SensorDelegateRepository.FILTER_CAMERA;
		else
			throw new IllegalArgumentException("Variant:" + variant + " unknown.");
		return filter;
	}

	@Override
	public boolean isAtLeastOneVariantAvailable(SensorDelegateFilter filter) {
		// Position 1 starts the scan at print unit 0, so the answer is true if any unit with an
		// index of 0 or more holds an accepted sensor.
		return this.getSensorsAtOrFirstBehindMachinePosition(filter, 1).size() > 0;
	}

	@Override
	public List<SensorDelegate> applyFilter(SensorDelegateFilter filter, List<SensorDelegate> sensorDelegates) {
		// Builds a new mutable list and leaves the input list unchanged.
		final List<SensorDelegate> result = new ArrayList<SensorDelegate>();
		for (SensorDelegate sensorDelegate : sensorDelegates) {
			if (filter.accepts(sensorDelegate))
				result.add(sensorDelegate);
		}
		return result;
	}

}
