package de.melvelor.register.domainjob.impl.job.printunit.configuration;

import de.melvelor.register.domainjob.api.job.printunit.configuration.DomainPrintUnitConfiguration;
import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.domainjob.api.job.printunit.configuration.registercontrol.DomainPrintUnitConfigurationRegisterControl;
import de.melvelor.register.persistence.job.generated.Configuration;

/**
 * The Class DomainPrintUnitConfigurationImpl.
 */
public class DomainPrintUnitConfigurationImpl implements DomainPrintUnitConfiguration {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The motion. */
	private final DomainJobConfigurationMotion aMotion;

	/** The register control. */
	private final DomainPrintUnitConfigurationRegisterControl aRegisterControl;

	/** The configuration. */
	private final Configuration aConfiguration;

	/**
	 * Instantiates a new domain print unit configuration impl.
	 * 
	 * @param aConfiguration   the a configuration
	 * @param aMotion          the a motion
	 * @param aRegisterControl the a register control
	 */
	DomainPrintUnitConfigurationImpl(Configuration aConfiguration, DomainJobConfigurationMotion aMotion,
			DomainPrintUnitConfigurationRegisterControl aRegisterControl) {
		// No null checks are made here; a null Configuration fails only later, with a
		// NullPointerException, on the first direction access.
		this.aConfiguration = aConfiguration;
		this.aMotion = aMotion;
		this.aRegisterControl = aRegisterControl;
	}

	/**
	 * Motion and register control are fixed at construction, and every call returns the same
	 * instance.
	 */
	@Override
	public DomainJobConfigurationMotion getMotion() {
		return aMotion;
	}

	@Override
	public DomainPrintUnitConfigurationRegisterControl getRegisterControl() {
		return aRegisterControl;
	}

	/**
	 * Direction is held only in the wrapped Configuration and read through on each call, so a
	 * change made directly on that object shows up here too.
	 */
	@Override
	public String getDirection() {
		return aConfiguration.getDirection();
	}

	@Override
	public void setDirection(String aDirection) {
		aConfiguration.setDirection(aDirection);
	}
}
