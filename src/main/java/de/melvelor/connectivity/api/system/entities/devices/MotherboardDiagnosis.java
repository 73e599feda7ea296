package de.melvelor.connectivity.api.system.entities.devices;

/**
 * The motherboard diagnosis device of the system configuration.
 */
public interface MotherboardDiagnosis extends Device {
}
