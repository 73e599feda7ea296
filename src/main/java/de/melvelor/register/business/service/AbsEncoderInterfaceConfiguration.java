package de.melvelor.register.business.service;

/**
 * Empty marker interface.
 */
public interface AbsEncoderInterfaceConfiguration
{
}
