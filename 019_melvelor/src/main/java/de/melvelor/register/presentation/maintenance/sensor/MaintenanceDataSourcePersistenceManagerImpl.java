/*
 * Loads the distance from measuring point to printing line for every print unit of sensor one and
 * sensor two from configuration parameter sets, hands them out as millimeter values, and writes
 * them back in micrometers on save. createDistanceMeasuringPointValues must run for both sensors
 * before save or dispose, because those methods work on the arrays it stores in the two fields.
 * Every value carries one shared listener that marks the persistence manager dirty when the value
 * changes, and dispose detaches that listener again. Saving copies all values into their parameter
 * sets, stores the delegate once, and clears the dirty flag only if storing succeeds.
 */
package de.melvelor.register.presentation.maintenance.sensor;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.DGCConstants;
import de.melvelor.register.business.parameter.IParameter;
import de.melvelor.register.business.parameter.IParameterSet;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.persistence.MelvelorPersistenceException;
import de.melvelor.register.persistence.parameter.IParameterDataDelegate;
import de.melvelor.uibuilder.datamodel.datasource.DataSourcePersistenceManager;
import de.melvelor.uibuilder.datamodel.datasource.PersistenceException;

class MaintenanceDataSourcePersistenceManagerImpl extends DataSourcePersistenceManager {
  /**
   * Names of the configuration parameter sets, one per sensor; each set has one instance per print
   * unit.
   */
  static final String SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationOne";
  static final String SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME = "SensorConfigurationTwo";
  /**
   * The stored parameter is in micrometers, while the values given to the UI are in millimeters,
   * hence the factor 1000 on load and save.
   */
  private static final String DISTANCE_MICROMETERS_PARAMETER_NAME =
      "measuring_point_to_printing_line_micrometer";

  private final IParameterDataDelegate parameterDataDelegate;

  private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorOne;
  private DistanceMeasuringPointValue[] distanceMeasuringPointValuesSensorTwo;

  /**
   * A single listener instance is shared by all values so that removeListener in dispose matches
   * what addListener registered.
   */
  private final Listenable.Listener<Integer> distanceMeasuringPointChangedListener =
      new Listenable.Listener<Integer>() {
        @Override
        public void changed(final Integer property) {
          // Qualified super call because this code runs inside the anonymous listener class.
          MaintenanceDataSourcePersistenceManagerImpl.super.setDirty(true);
        }
      };

  MaintenanceDataSourcePersistenceManagerImpl(final IParameterDataDelegate parameterDataDelegate) {
    this.parameterDataDelegate = parameterDataDelegate;
  }

  /**
   * Fills the given array slot by slot; print unit index i maps to parameter set instance "101 +
   * i", e.g. index 2 reads instance "103".
   */
  private void createDistanceMeasuringPointValues(final String configurationParameterSetName,
      final DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
    for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {
      final String instance = Integer.toString(101 + i);
      final IParameterSet parameterSet =
          parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
      final IParameter parameter =
          parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME);
      // Converted to millimeters.
      distanceMeasuringPointValues[i] =
          new DistanceMeasuringPointValue(parameter.getValue() / 1000, parameter.getMin() / 1000,
              parameter.getMax() / 1000);
      // Without this registration, edits in the UI would not set the dirty flag.
      distanceMeasuringPointValues[i].getListenable().addListener(
          distanceMeasuringPointChangedListener, false);
    }
  }

  /**
   * Creates a fresh array for the chosen sensor and keeps it in the matching field, so save and
   * dispose act on the same instances the caller edits; any identification other than ONE or TWO
   * throws IllegalArgumentException.
   */
  DistanceMeasuringPointValue[] createDistanceMeasuringPointValues(
      final SensorDelegate.SensorIdentification sensorIdentification) {

    final DistanceMeasuringPointValue distanceMeasuringPointValues[];
    if (sensorIdentification.equals(SensorDelegate.SensorIdentification.ONE)) {
      distanceMeasuringPointValuesSensorOne = new DistanceMeasuringPointValue[DGCConstants.MAX_NUMBER_PRINTUNITS];
      createDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME,
          distanceMeasuringPointValuesSensorOne);
      distanceMeasuringPointValues = distanceMeasuringPointValuesSensorOne;
    } else if (sensorIdentification.equals(SensorDelegate.SensorIdentification.TWO)) {
      distanceMeasuringPointValuesSensorTwo = new DistanceMeasuringPointValue[DGCConstants.MAX_NUMBER_PRINTUNITS];
      createDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME,
          distanceMeasuringPointValuesSensorTwo);
      distanceMeasuringPointValues = distanceMeasuringPointValuesSensorTwo;
    } else {
      throw new IllegalArgumentException("SensorIdentification " + sensorIdentification
          + " unknown.");
    }
    return distanceMeasuringPointValues;
  }

  /**
   * Expects an array filled for all MAX_NUMBER_PRINTUNITS entries, as
   * createDistanceMeasuringPointValues leaves it.
   */
  private void dispose(final DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
    for (int i = 0; i < DGCConstants.MAX_NUMBER_PRINTUNITS; i++) {
      distanceMeasuringPointValues[i].getListenable().removeListener(
          distanceMeasuringPointChangedListener);
    }
  }

  /**
   * Both sensors' arrays must have been created before this is called.
   */
  void dispose() {
    dispose(distanceMeasuringPointValuesSensorOne);
    dispose(distanceMeasuringPointValuesSensorTwo);
  }

  /**
   * Writes each value back as micrometers, e.g. 12 mm becomes 12000, and puts each set back into
   * the delegate; nothing is persisted until store is called.
   */
  private void saveDistanceMeasuringPointValues(final String configurationParameterSetName,
      final DistanceMeasuringPointValue[] distanceMeasuringPointValues) {
    for (int i = 0; i < distanceMeasuringPointValues.length; i++) {
      final String instance = Integer.toString(101 + i);
      final IParameterSet parameterSet =
          parameterDataDelegate.getParameterSet(configurationParameterSetName, instance);
      parameterSet.getParameter(DISTANCE_MICROMETERS_PARAMETER_NAME).setValue(
          1000 * (Integer) distanceMeasuringPointValues[i].getListenable().readAdmitNullValue());
      parameterDataDelegate.setParameterSet(configurationParameterSetName, instance, parameterSet);
    }
  }

  @Override
  public void save() throws PersistenceException {
    saveDistanceMeasuringPointValues(SENSOR_ONE_CONFIGURATION_PARAMETER_SET_NAME,
        distanceMeasuringPointValuesSensorOne);
    saveDistanceMeasuringPointValues(SENSOR_TWO_CONFIGURATION_PARAMETER_SET_NAME,
        distanceMeasuringPointValuesSensorTwo);
    try {
      parameterDataDelegate.store();
    } catch (final MelvelorPersistenceException e) {
      throw new PersistenceException("Could not store parameter changes", e);
    }
    setDirty(false);
  }
}
