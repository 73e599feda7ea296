package de.melvelor.register.job.jobmachineunits.directions;

/**
 * Holds the target position chosen by ConfigurationFactory; it is fixed at construction and has no
 * setter.
 */
class ConfigurationMotionImpl implements ConfigurationMotionInter {

	private double targetPositionMm;

	ConfigurationMotionImpl(double targetPositionMm) {
		this.targetPositionMm = targetPositionMm;
	}

	@Override
	public double getTargetPositionMm() {
		return targetPositionMm;
	}

}
