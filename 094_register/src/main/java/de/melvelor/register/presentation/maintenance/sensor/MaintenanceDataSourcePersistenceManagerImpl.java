/*
 * Loads one distance value per machine unit for each of two sensors from configuration parameter
 * sets, converting micrometres to whole millimetres. A single listener marks the manager dirty
 * whenever any of these values changes. save converts the values back to micrometres, writes them
 * into the same parameter set instances and stores them. createDistanceMeasuringPointValues must
 * have run for both ONE and TWO before save or dispose, because both of those read the two array
 * fields.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.persistence.settings.api.IParameter;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

class MaintenanceDataSourcePersistenceManagerImpl extends DataSourcePersistenceManager {
  /**
   * Names of the parameter sets that hold each sensor's configuration; there is one set instance
   * per machine unit.
   */
  static final String SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationOne";
  static final String SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationTwo";
  private static final String DISTANCE_MICROMETERS_PARAMETER_NAME = "measuring_point_to_printing_line_micrometer";
  private final Machine machine;
  private final IParameterDataDelegate parameterDataDelegate;
  private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne;
  private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo;
  /**
   * This one listener is added to every value created here, so an edit to any unit of either
   * sensor sets the dirty flag.
   */
  private final Listenable.Listener<Integer> distanceMeasuringPointChangedListener = new Listenable.Listener<Integer>() {
    @Override
    public void changed(final Integer property) {
      MaintenanceDataSourcePersistenceManagerImpl.super.setDirty(true);
    }
  };

  MaintenanceDataSourcePersistenceManagerImpl(final IParameterDataDelegate parameterDataDelegate, final Machine machine) {
    this.parameterDataDelegate = parameterDataDelegate;
    this.machine = machine;
  }

  private void createDistanceMeasuringPointValues(
      final String configurationParameterSetName,
      final DistanceMeasuringPointValue distanceMeasuringPointValues[]) {
    // The bound is read again on each pass, so the passed array must be at least as long as the
    // current maximum number of machine units.
    for (int i = 0; i < machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); i++) {
      // parameter set instances of the machine units start at 101
      final String instance = Integer.toString(101 + i);
      final IParameterSet parameterSet = parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
      final IParameter parameter = parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME);
      // Integer division truncates, so a stored 12345 micrometres gives 12 mm; min and max are
      // truncated the same way.
      distanceMeasuringPointValues[i] =
          new DistanceMeasuringPointValue((parameter.getValue() / 1000), (parameter.getMin() / 1000),
              (parameter.getMax() / 1000));
      // The listener is attached only after the initial value has been set, so loading does not
      // mark the manager dirty.
      distanceMeasuringPointValues[i].getListenable().addListener(distanceMeasuringPointChangedListener, false);
    }
  }

  /**
   * Builds a new array sized to the maximum number of machine units, keeps it in the field for the
   * given sensor (replacing any earlier one) and returns that same array.
   */
  DistanceMeasuringPointValue[] createDistanceMeasuringPointValues(final SensorDelegate.SensorIdentification sensorIdentification) {
    final int maxPrintUnits = machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue();
    final DistanceMeasuringPointValue[] distanceMeasuringPointValues;
    if (sensorIdentification.equals(SensorDelegate.SensorIdentification.ONE)) {
      distanceMeasuringPointValuesSensorOne = new DistanceMeasuringPointValue[maxPrintUnits];
      createDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorOne);
      distanceMeasuringPointValues = distanceMeasuringPointValuesSensorOne;
    }
    else if (sensorIdentification.equals(SensorDelegate.SensorIdentification.TWO)) {
      distanceMeasuringPointValuesSensorTwo = new DistanceMeasuringPointValue[maxPrintUnits];
      createDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorTwo);
      distanceMeasuringPointValues = distanceMeasuringPointValuesSensorTwo;
    }
    else {
      // Only ONE and TWO are handled; any other identification is rejected here.
      throw new IllegalArgumentException("SensorIdentification " + sensorIdentification + " unknown.");
    }
    return distanceMeasuringPointValues;
  }

  /**
   * Detaches the dirty-marking listener from each value, using the current maximum number of
   * machine units as the bound.
   */
  private void dispose(final DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
    for (int i = 0; i < machine.getMachineUnitRepository().getMaximumMachineUnitsListenable().readAdmitNullValue(); i++) {
      distanceMeasuringPointValues[i].getListenable().removeListener(distanceMeasuringPointChangedListener);
    }
  }

  void dispose() {
    dispose(distanceMeasuringPointValuesSensorOne);
    dispose(distanceMeasuringPointValuesSensorTwo);
  }

  /**
   * Instance numbers follow the same 101 + i scheme used when loading, so index 0 goes back to
   * instance "101".
   */
  private void saveDistanceMeasuringPointValues(final String configurationParameterSetName,
      final DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
    for (int i = 0; i < distanceMeasuringPointValues.length; i++) {
      final String instance = Integer.toString(101 + i);
      final IParameterSet parameterSet = parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
      // The value must not be null, because intValue is called on it. Multiplying by 1000 turns 12
      // mm into 12000 micrometres, so any sub-millimetre part of the originally stored value is
      // lost.
      parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME)
          .setValue(1000 * distanceMeasuringPointValues[i].getListenable().readAdmitNullValue().intValue());
      // The changed set is handed back to the delegate. Nothing is persisted until store is called
      // in save.
      parameterDataDelegate.setParameterSet(configurationParameterSetName, instance, parameterSet);
    }
  }

  /**
   * Writes sensor one, then sensor two, then stores. If store fails, the exception is wrapped and
   * the dirty flag stays set, because setDirty(false) is reached only after a successful store.
   */
  @Override
  public void save() throws PersistenceException {
    saveDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorOne);
    saveDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME, distanceMeasuringPointValuesSensorTwo);
    try {
      parameterDataDelegate.store();
    }
    catch (final Exception e) {
      throw new PersistenceException("Could not store parameter changes", e);
    }
    setDirty(false);
  }
}
