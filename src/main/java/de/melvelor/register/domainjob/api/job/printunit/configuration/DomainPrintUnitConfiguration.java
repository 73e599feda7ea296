package de.melvelor.register.domainjob.api.job.printunit.configuration;

import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;

import java.io.Serializable;

/**
 * <code>DomainPrintUnitConfiguration</code>
 * <p />
 * Contains the configurations of one printunit
 * i.e. motion parameters and register control parameters
 * 
 */
public interface DomainPrintUnitConfiguration extends Serializable
{

	/**
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion}
	 */
	DomainJobConfigurationMotion getMotion();

	/**
	 * @return   {@link de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl}
	 */
	DomainPrintUnitConfigurationRegisterControl getRegisterControl();
	
	/**
	 * Direction is a plain String, so the compiler checks no value. Code that writes it and code
	 * that reads it must agree on the exact spelling.
	 */
	void setDirection(String direction);
	
	String getDirection();
}
