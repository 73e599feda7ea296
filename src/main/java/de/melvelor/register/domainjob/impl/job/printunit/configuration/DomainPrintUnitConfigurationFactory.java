/*
 * Assembles one domain print unit configuration from its persistence Configuration and two parts
 * the caller has already wrapped: the motion, for example from
 * DomainJobConfigurationMotionFactory, and the register control.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration;

import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.persistence.job.generated.Configuration;

/**
 * Builds a domain configuration (one direction of a print unit) from the persistence
 * configuration and its already built motion and register control.
 */
public class DomainPrintUnitConfigurationFactory {

	/**
	 * The parts are built first and passed in; this method neither derives them from the
	 * Configuration nor checks any argument for null.
	 */
	public static DomainPrintUnitConfiguration createDomainPrintUnitConfiguration(Configuration aConfiguration,
			DomainJobConfigurationMotion aMotion, DomainPrintUnitConfigurationRegisterControl aRegisterControl) {
		return new DomainPrintUnitConfigurationImpl(aConfiguration, aMotion, aRegisterControl);
	}
}
