package de.melvelor.register.business.service;

/**
 * Configuration for EtherCAT
 * 
 */
public interface AbsEncoderInterfaceConfigurationEtherCAT 
       extends AbsEncoderInterfaceConfiguration
{
}
