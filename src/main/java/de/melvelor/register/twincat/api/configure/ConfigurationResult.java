package de.melvelor.register.twincat.api.configure;

/**
 * Marker interface for a result of configuring the TwinCAT system.
 * 
 * 
 */
public interface ConfigurationResult {
}
