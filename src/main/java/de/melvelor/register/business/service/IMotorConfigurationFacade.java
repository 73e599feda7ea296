/*
 * Declares access, by print unit index, to a length and a side motor configuration. It also offers
 * a call that stores them all and may throw a business exception, and a dispose call.
 */
package de.melvelor.register.business.service;

import de.melvelor.register.business.MelvelorBusinessException;

public interface IMotorConfigurationFacade {
	public abstract MotorConfiguration getMotorConfigurationLength(
			int printUnitIndex);

	public abstract MotorConfiguration getMotorConfigurationSide(
			int printUnitIndex);

	public abstract void setMotorConfigurationLength(int printUnitIndex,
			MotorConfiguration motorConf);

	public abstract void setMotorConfigurationSide(int printUnitIndex,
			MotorConfiguration motorConf);

	public abstract void storeAllMotorConfigurations()
			throws MelvelorBusinessException;

	public abstract void dispose();
	
	public abstract int getNumberofPrintUnits();
}
