package de.melvelor.register.machine.component.sensor.impl.runtime;

import de.melvelor.register.machine.component.sensor.impl.controlstatus.CommandOperational;
import de.melvelor.register.machine.component.sensor.impl.controlstatus.StatusOperational;

/**
 * Factory to create a RuntimeUpdater instance. Must be used to create a RuntimeUpdater!
 */
public class RuntimeUpdaterFactory {

    /**
     * Creates a new RuntimeUpdater instance.
     *
     * @param sensorIndex The sensor index
     * @param commandOperational The connector for the command operational container
     * @param statusOperational The connector for the status operational container
     *
     * @return RuntimeUpdater instance
     */
    public static RuntimeUpdater createRuntimeUpdater(final int sensorIndex,
                        final CommandOperational commandOperational,
                        final StatusOperational statusOperational) {
        // Gives code outside this package access to the package-private constructor. Nothing is
        // cached, so each call yields a separate updater with its own monitor and stored status.
        return new RuntimeUpdater(sensorIndex, commandOperational, statusOperational);
    }
}
