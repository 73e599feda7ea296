/*
 * Holds the target position in millimetres decided once by ConfigurationFactory; nothing here
 * changes it after construction.
 */
package de.melvelor.register.business.direction;

class ConfigurationMotionImpl implements ConfigurationMotionInter {

	private double targetPositionMm;

	ConfigurationMotionImpl(final double targetPositionMm) {
		this.targetPositionMm = targetPositionMm;
	}

	@Override
	public double getTargetPositionMm() {
		return targetPositionMm;
	}

}
