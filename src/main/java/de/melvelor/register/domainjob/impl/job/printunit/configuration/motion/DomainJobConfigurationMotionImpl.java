package de.melvelor.register.domainjob.impl.job.printunit.configuration.motion;

import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;
import de.melvelor.register.persistence.job.generated.Motion;

/**
 * The Class DomainJobConfigurationMotionImpl.
 */
class DomainJobConfigurationMotionImpl implements DomainJobConfigurationMotion {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The motion. */
	private final Motion aMotion;

	/**
	 * Instantiates a new domain job configuration motion impl.
	 * 
	 * @param aMotion the a motion
	 */
	DomainJobConfigurationMotionImpl(Motion aMotion) {
		this.aMotion = aMotion;
	}

	/**
	 * The target position is optional in the wrapped Motion. Deleting it clears its presence,
	 * which hasTargetPositionMm then reports, instead of writing a number. Nothing is cached here.
	 */
	@Override
	public void deleteTargetPositionMm() {
		aMotion.deleteTargetPositionMm();
	}

	@Override
	public double getTargetPositionMm() {
		return aMotion.getTargetPositionMm();
	}

	@Override
	public boolean hasTargetPositionMm() {
		return aMotion.hasTargetPositionMm();
	}

	@Override
	public void setTargetPositionMm(double aTargetPositionMm) {
		aMotion.setTargetPositionMm(aTargetPositionMm);
	}
}
