/*
 * Immutable holder for a motor's configuration flags and its reference direction, set once in the
 * constructor. MotorConfig reads all six getters; it passes the five booleans through unchanged
 * and maps the direction to a DirectionConstants code.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

public class MotorConfigParameter {
	
	/**
	 * Copied one to one into the transfer object setters of the same names.
	 */
	private final boolean invertMotorDirection,
						  limitSwitchesEnable,
						  limitSwitchesLevel,
						  referenceSwitchEnable,
						  referenceSwitchLevel;
	
	/**
	 * Only 0 (forward) and 1 (backward) are accepted later; the constructor stores any int, and
	 * MotorConfig rejects other values with IllegalArgumentException.
	 */
	private final int referenceDirection;
	
	public MotorConfigParameter(final boolean invertMotorDirection,
								final boolean limitSwitchesEnable,
								final boolean limitSwitchesLevel,
								final boolean referenceSwitchEnable,
								final boolean referenceSwitchLevel,
								final int referenceDirection) {
		this.invertMotorDirection = invertMotorDirection;
		this.limitSwitchesEnable = limitSwitchesEnable;
		this.limitSwitchesLevel = limitSwitchesLevel;
		this.referenceSwitchEnable = referenceSwitchEnable;
		this.referenceSwitchLevel = referenceSwitchLevel;
		this.referenceDirection = referenceDirection;
		
	}

	
	public boolean isInvertMotorDirection() { return invertMotorDirection; }
	public boolean isLimitSwitchesEnable() { return limitSwitchesEnable; }
	public boolean isLimitSwitchesLevel() { return limitSwitchesLevel; }
	public boolean isReferenceSwitchEnable() { return referenceSwitchEnable; }
	public boolean isReferenceSwitchLevel() { return referenceSwitchLevel; }
	public int getReferenceDirection() { return referenceDirection; }
	
}
