package de.melvelor.connectivity.api.system.entities.devices;

/**
 * A CANopen slave device of the system configuration.
 */
public interface CANopenSlave extends Device {
}
