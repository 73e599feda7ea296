package de.melvelor.connectivity.api.system.entities.devices;

/**
 * A Profibus slave device of the system configuration.
 */
public interface ProfibusSlave extends Device {
}
