package de.melvelor.register.domain.config;

/**
 * Marker interface for an interface configuration.
 */
public interface AbsEncoderInterfaceConfiguration {
}
