/*
 * Wraps the persistence Motion of a configuration; the result is one of the parts that
 * DomainPrintUnitConfigurationFactory takes.
 */
package de.melvelor.register.domainjob.impl.job.printunit.configuration.motion;

import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.persistence.job.generated.Motion;

/**
 * Builds the domain motion around the persistence motion of a configuration.
 */
public class DomainJobConfigurationMotionFactory {

	public static DomainJobConfigurationMotion createDomainPrintUnitConfigurationMotion(Motion aMotion) {
		// There is no null check on the argument.
		return new DomainJobConfigurationMotionImpl(aMotion);
	}
}
