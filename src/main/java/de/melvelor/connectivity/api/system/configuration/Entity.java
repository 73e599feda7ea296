package de.melvelor.connectivity.api.system.configuration;

/**
 * Something of the system configuration (a device, a box, a PLC project ...) that configurators
 * can be asked for.
 */
public interface Entity {
}
