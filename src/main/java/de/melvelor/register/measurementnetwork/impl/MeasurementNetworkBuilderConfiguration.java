/*
 * Keeps, per print-unit index, the incremental encoder assignment strategy used for sensors
 * mounted at that unit.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.HashMap;
import java.util.Map;

class MeasurementNetworkBuilderConfiguration {
    private final Map<Integer, IncrementalEncoderAssignmentStrategy> mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap = new HashMap<>();

    IncrementalEncoderAssignmentStrategy getIncrementalEncoderAssignmentStrategy(Sensor sensor) {
        // The lookup uses the sensor's mounting print-unit index and returns null when no strategy
        // was registered for it.
        return mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap.get(sensor.getMountedAtPrintUnitIndex());
    }

    void addIncrementalEncoderAssignmentStrategy(int mountingComponentIndex, IncrementalEncoderAssignmentStrategy strategy) {
        // Registering the same index again replaces the previous strategy.
        mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap.put(mountingComponentIndex, strategy);
    }
}
