package de.melvelor.register.machine.component.sensor.impl.runtime;

import de.melvelor.register.machine.processor.api.measurement.SensorException;

/**
 * Interface used to write the transfer objects in the runtime updater.
 */
public interface RuntimeWriter {

    /**
     * Write the transfer objects to the sensor.
     */
    void writeTransferObjects() throws SensorException;
}
