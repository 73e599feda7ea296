/*
 * Maps each mounting component index to the incremental encoder assignment strategy registered for
 * it, looked up by the print unit index a sensor is mounted at.
 */
package de.melvelor.register.measurementnetwork.impl;

import de.melvelor.register.machine.component.sensor.api.Sensor;

import java.util.HashMap;
import java.util.Map;

class MeasurementNetworkBuilderConfiguration {

    private final Map<Integer, IncrementalEncoderAssignmentStrategy> mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap = new HashMap<Integer, IncrementalEncoderAssignmentStrategy>();

    /**
     * Returns null when no strategy was added for the sensor's mount index.
     */
    IncrementalEncoderAssignmentStrategy getIncrementalEncoderAssignmentStrategy(Sensor sensor) {
        return mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap.get(sensor.getMountedAtPrintUnitIndex());
    }

    /**
     * Adding again for the same index replaces the earlier strategy.
     */
    void addIncrementalEncoderAssignmentStrategy(int mountingComponentIndex, IncrementalEncoderAssignmentStrategy incrementalEncoderAssignmentStrategy) {
        mountingComponentIndexToIncrementalEncoderAssignmentStrategyMap.put(mountingComponentIndex, incrementalEncoderAssignmentStrategy);
    }
}
