package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.service.IncrementalEncoderConfiguration;
import de.melvelor.register.traversebar.Traversebar;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Enhanced datastructure for calculating and storing the used measurementrelations.
 */
class MeasurementRelationsImpl implements MeasurementRelations {
   /** Complete set of controlled print units */
   private final Set<IPrintUnitFacade> controlledUnits = new HashSet<IPrintUnitFacade>();
   /** Reverse addressing of measuring sensors. */
   final Map<IPrintUnitFacade, SensorDelegate> controlledUnitMeasuredBySensorMap =
         new HashMap<IPrintUnitFacade, SensorDelegate>();
   /** Calculated relationships from active sensors to the print units they measure. */
   final Map<SensorDelegate, Set<IPrintUnitFacade>> activeSensorsToControlledUnitsMap =
         new HashMap<SensorDelegate, Set<IPrintUnitFacade>>();
   /** Connection from active sensor to the assigned incremental encoder. */
   final Map<SensorDelegate, IncrementalEncoderConfiguration> sensorToIncrementalEncoderMap =
         new HashMap<SensorDelegate, IncrementalEncoderConfiguration>();
   /** Sensor to traversebar map containing the traversebar that is responsible for correct height adjustment and
    * calibration for the sensors measurement data.*/
   final Map<SensorDelegate, Traversebar> sensorToControllingTraversebarMap =
         new HashMap<SensorDelegate, Traversebar>();

   /**
    * Returns all active sensors.
    *
    * @return active sensors
    */
   Collection<SensorDelegate> getActiveSensors() {
      // Returns the live key set, so a sensor appears here only after
      // addActiveSensorAndPositionSource, and removing from this view removes its map entry.
      return activeSensorsToControlledUnitsMap.keySet();
   }

   /**
    * Desirable active sensor and incremental encoder instance.
    *
    * @param sensor desired sensor
    */
   void addActiveSensorAndPositionSource(SensorDelegate sensor,
                                         IncrementalEncoderConfiguration incrementalEncoderConfiguration) {
      // A null encoder is stored as given, so the sensor still counts as active and is then
      // reported by getActiveSensorsWithoutIncrementalEncoder.
      sensorToIncrementalEncoderMap.put(sensor, incrementalEncoderConfiguration);
      // This empty set lets setActiveSensorMeasuresControlledUnit add without a null check, and
      // keeps a sensor with no units among the active sensors.
      ensureActiveSensorMapContainsSet(sensor);
   }

   /**
    * Print unit here controlled by sensor.
    *
    * @param controlledUnit controlled print unit
    */
   void addControlledUnit(IPrintUnitFacade controlledUnit) {
      this.controlledUnits.add(controlledUnit);
   }

   void addControllingTraversebarForSensor(SensorDelegate sensor, Traversebar traversebar) {
      sensorToControllingTraversebarMap.put(sensor, traversebar);
   }

   /**
    * Adds the desired print unit, which will be controlled by the desired sensor.
    *
    * @param sensor       measuring sensor
    * @param controlledUnit controlled print unit
    */
   void setActiveSensorMeasuresControlledUnit(SensorDelegate sensor, IPrintUnitFacade controlledUnit) {
      // Precondition: the sensor must already be registered through
      // addActiveSensorAndPositionSource, otherwise get returns null and this throws a
      // NullPointerException.
      activeSensorsToControlledUnitsMap.get(sensor).add(controlledUnit);
      // If a unit is assigned to two sensors, only the last sensor is kept here, while both
      // sensors' sets still list the unit.
      this.controlledUnitMeasuredBySensorMap.put(controlledUnit, sensor);
   }

   /**
    * Returns a collection with all print units, which have no associated measuring sensor.
    *
    * @return print units without measuring sensor
    */
   Collection<IPrintUnitFacade> getControlledUnitsWithoutMeasuringSensor() {
      Set<IPrintUnitFacade> result = new HashSet<IPrintUnitFacade>();
      for (IPrintUnitFacade controlledUnit : controlledUnits) {
         // Only units passed to addControlledUnit are checked, so a mapped unit that was never
         // added is not reported.
         if (!controlledUnitMeasuredBySensorMap.containsKey(controlledUnit)) {
            result.add(controlledUnit);
         }
      }
      return result;
   }

   Collection<SensorDelegate> getActiveSensorsWithoutIncrementalEncoder() {
      Set<SensorDelegate> result = new HashSet<SensorDelegate>();
      for (SensorDelegate sensor : getActiveSensors()) {
         // A null result covers both a missing entry and an explicitly stored null encoder.
         if (sensorToIncrementalEncoderMap.get(sensor) == null) {
            result.add(sensor);
         }
      }
      return result;
   }

   /**
    * Checks, if for the desired sensor map already exists an assigned set of print units. If not, will be create a new,
    * empty set.
    *
    * @param sensor sensor, which should be checked for existing print unit set
    */
   private void ensureActiveSensorMapContainsSet(SensorDelegate sensor) {
      if (!activeSensorsToControlledUnitsMap.containsKey(sensor)) {
         activeSensorsToControlledUnitsMap.put(sensor, new HashSet<IPrintUnitFacade>());
      }
   }

   @Override
   public Map<SensorDelegate, Set<IPrintUnitFacade>> getActiveSensorsToControlledUnitsMap() {
      // The live map is returned, so changes by callers alter this structure.
      return activeSensorsToControlledUnitsMap;
   }

   @Override
   public Map<IPrintUnitFacade, SensorDelegate> getControlledUnitMeasuredBySensorMap() {
      return controlledUnitMeasuredBySensorMap;
   }
}
