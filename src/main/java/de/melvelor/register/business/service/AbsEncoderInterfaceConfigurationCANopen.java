package de.melvelor.register.business.service;

/**
 * Configuration for CAN open
 * 
 */
public interface AbsEncoderInterfaceConfigurationCANopen extends
		AbsEncoderInterfaceConfiguration
{
	/**
	 * @return The CAN open master address
	 */
	public abstract int getCANopenMasterAdapterAddress();
}
