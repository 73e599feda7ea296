package de.melvelor.register.business.proxy.impl.sensor;

import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;

import java.util.HashSet;
import java.util.Set;

/**
 * This class represents the valid measuring methods of a specific sensor, derived from the available measuring
 * methods.
 */
public class ValidMeasuringMethods {
    /**
     * The given set is kept, not copied, so removing WEB_WEB_2 below also changes the caller's
     * set, which must therefore be mutable. Null arguments are not handled.
     */
    private Set<SensorMeasuringMethod> validMeasuringMethods = new HashSet<SensorMeasuringMethod>();
    private final boolean isEnabledSuppliesSeveralUnitsWithData;

    public ValidMeasuringMethods(SensorConfiguration sensorConfiguration, Set<SensorMeasuringMethod> availableMeasuringMethods) {
        validMeasuringMethods = availableMeasuringMethods;

        // A channel counts as missing only when its source implements NoSignalSource; a null
        // source passes this check as if present.
        if (validMeasuringMethods.contains(SensorMeasuringMethod.WEB_WEB_2)
                && (sensorConfiguration.getMaxNumberOfMeasurableMarks() == SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY
                || sensorConfiguration.getSignalSourceChannelOne() instanceof SensorConfiguration.NoSignalSource
                || sensorConfiguration.getSignalSourceChannelTwo() instanceof SensorConfiguration.NoSignalSource)) {
            // WEB_WEB_2 needs a signal source on both channels and at most three measurable marks
            validMeasuringMethods.remove(SensorMeasuringMethod.WEB_WEB_2);
        }
        // True exactly for TWENTY, the same mark count that removes WEB_WEB_2 above.
        isEnabledSuppliesSeveralUnitsWithData = sensorConfiguration.getMaxNumberOfMeasurableMarks() == SensorConfiguration.MaxNumberOfMeasurableMarks.TWENTY;
    }

    /**
     * Returns all valid measuring methods of the sensor. WEB_WEB_2 is not valid for sensors that can measure twenty
     * marks or that lack a signal source on one of the channels.
     *
     * @return the valid measuring methods
     */
    public Set<SensorMeasuringMethod> getValidMeasurementMethods() {
        // Returns the held set itself, not a copy.
        return validMeasuringMethods;
    }

    /**
     * Returns whether the sensor supplies several units with data, which is the case for sensors that can measure
     * up to twenty marks.
     *
     * @return depending on the config parameters set in the sensor configuration
     */
    public boolean isEnabledSupplySeveralUnitsWithData() {
        return isEnabledSuppliesSeveralUnitsWithData;
    }
}
