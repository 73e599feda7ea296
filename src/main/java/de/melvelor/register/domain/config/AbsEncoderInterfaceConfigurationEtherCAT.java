package de.melvelor.register.domain.config;

/**
 * Configuration of the currently used interface if the protocol is EtherCAT.
 */
public interface AbsEncoderInterfaceConfigurationEtherCAT
        extends AbsEncoderInterfaceConfiguration
{
}
