package de.melvelor.connectivity.api.system.entities.devices;

/**
 * A Profinet slave device of the system configuration.
 */
public interface ProfinetSlave extends Device {
}
