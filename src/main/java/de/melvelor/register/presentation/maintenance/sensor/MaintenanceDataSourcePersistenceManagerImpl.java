/*
 * Persists, for two sensors, each unit's distance from measuring point to printing line.
 * createDistanceMeasuringPointValues reads each unit's parameter in micrometers and builds
 * millimeter value objects. It adds a shared listener that marks the manager dirty on any change.
 * save converts the values back, writes each parameter set, stores once and clears the dirty flag.
 * save and dispose read both sensor arrays, so both must be created first.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

class MaintenanceDataSourcePersistenceManagerImpl extends DataSourcePersistenceManager {

	/**
	 * Name of the first configuration parameter set. The instance names are
	 * "101", "102", ... one per printing unit.
	 */
	static final String SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationOne";

	/**
	 * Name of the second configuration parameter set. The instance names are
	 * "101", "102", ... one per printing unit.
	 */
	static final String SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationTwo";

	/**
	 * Name of the parameter storing the distance values. This value is stored in
	 * micrometers but the models use millimeters.
	 */
	private static final String DISTANCE_MICROMETERS_PARAMETER_NAME = "measuring_point_to_printing_line_micrometer";

	private final Machine machine;
	private final IParameterDataDelegate parameterDataDelegate;

	/**
	 * Both arrays stay null until createDistanceMeasuringPointValues has run for the matching
	 * sensor.
	 */
	private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne;
	private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo;

	/**
	 * One listener instance is shared by every value of both sensors, so a change to any unit
	 * marks the whole manager dirty, and dispose can remove that same instance.
	 */
	private final Listenable.Listener<Integer> distanceMeasuringPointChangedListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer property) {
			// The qualified super form reaches the enclosing instance's inherited setDirty from
			// inside the anonymous class.
			MaintenanceDataSourcePersistenceManagerImpl.super.setDirty(true);
		}
	};

	MaintenanceDataSourcePersistenceManagerImpl(IParameterDataDelegate parameterDataDelegate, Machine machine) {
		super();
		this.parameterDataDelegate = parameterDataDelegate;
		this.machine = machine;
	}

	private void createDistanceMeasuringPointValues(String configurationParameterSetName,
			DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
		for (int i = 0; i < machine.getMachineUnitRepository().getMaximumMachineUnitsListenable()
				.readAdmitNullValue(); i++) {
			// Parameter set instances are numbered from 101, so index 0 maps to "101" and index 2
			// to "103".
			String instance = Integer.toString(101 + i);
			IParameterSet parameterSet = parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
			IParameter parameter = parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME);
			// Value, minimum and maximum are all divided by 1000 to get millimeters, for example
			// 250000 micrometers becomes 250.
			distanceMeasuringPointValues[i] = new DistanceMeasuringPointValue(parameter.getValue() / 1000,
					parameter.getMin() / 1000, parameter.getMax() / 1000);
			distanceMeasuringPointValues[i].getListenable().addListener(distanceMeasuringPointChangedListener, false);
		}
	}

	DistanceMeasuringPointValue[] createDistanceMeasuringPointValues(Sensor.SensorIdentification sensorIdentification) {
		int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
		DistanceMeasuringPointValue[] distanceMeasuringPointValues;
		// Only ONE and TWO are handled; each fills its own field and the array is also returned to
		// the caller, while any other identification throws.
		if (sensorIdentification.equals(Sensor.SensorIdentification.ONE)) {
			distanceMeasuringPointValuesSensorOne = new DistanceMeasuringPointValue[maxPrintUnits];
			createDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME,
					distanceMeasuringPointValuesSensorOne);
			distanceMeasuringPointValues = distanceMeasuringPointValuesSensorOne;
		} else if (sensorIdentification.equals(Sensor.SensorIdentification.TWO)) {
			distanceMeasuringPointValuesSensorTwo = new DistanceMeasuringPointValue[maxPrintUnits];
			createDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME,
					distanceMeasuringPointValuesSensorTwo);
			distanceMeasuringPointValues = distanceMeasuringPointValuesSensorTwo;
		} else {
			throw new IllegalArgumentException("SensorIdentification " + sensorIdentification + " unknown.");
		}
		return distanceMeasuringPointValues;
	}

	private void dispose(DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
		// The bound is re-read from the machine rather than taken from the array length.
		for (int i = 0; i < machine.getMachineUnitRepository().getMaximumMachineUnitsListenable()
				.readAdmitNullValue(); i++) {
			distanceMeasuringPointValues[i].getListenable().removeListener(distanceMeasuringPointChangedListener);
		}
	}

	void dispose() {
		dispose(distanceMeasuringPointValuesSensorOne);
		dispose(distanceMeasuringPointValuesSensorTwo);
	}

	private void saveDistanceMeasuringPointValues(String configurationParameterSetName,
			DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
		// Here the bound is the array length, so each stored value maps back to the instance it
		// was read from.
		for (int i = 0; i < distanceMeasuringPointValues.length; i++) {
			String instance = Integer.toString(101 + i);
			IParameterSet parameterSet = parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
			parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME).setValue(
					1000 * distanceMeasuringPointValues[i].getListenable().readAdmitNullValue());
			// Each set is written back on its own; nothing reaches storage until the single store
			// call in save.
			parameterDataDelegate.setParameterSet(configurationParameterSetName, instance, parameterSet);
		}
	}

	/**
	 * Writes the distance values of both sensors into their parameter sets and
	 * stores them.
	 */
	@Override
	public void save() throws PersistenceException {
		saveDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorOne);
		saveDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorTwo);
		try {
			// A failure is rethrown as PersistenceException with the cause attached;
			// setDirty(false) is then skipped, so the changes still count as unsaved.
			parameterDataDelegate.store();
		} catch (Exception e) {
			throw new PersistenceException("Could not store parameter changes", e);
		}
		setDirty(false);
	}
}
