/*
 * Immutable holder for one motor controller's settings, filled once through the constructor and
 * read only through getters. MotorController.writeTransferObject reads every getter and copies the
 * values into a MotorControllerParamTransferObject. It also hands the nested EL2521 driver
 * settings and the box id on to their own writers.
 */
package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.business.service.BoxId;

public class MotorControllerParameter {
	
	private final int motorType;
	/**
	 * Kept as a short so it passes to setReverseDirectionTimeout unchanged; motorType stays an int
	 * because it is mapped to a short code later.
	 */
	private final short reverseDirectionTimeout;
	private final int targetWindow;
	private final boolean rangeEnable;
	private final int minPosition;
	private final int maxPosition;
	private final int referenceSwitchPosition;
	private final BoxId boxId;
	
	/**
	 * Passed as is to MotorDriverEl2521.writeTransferObject, which calls its getters, so a null
	 * here fails with a NullPointerException once writing starts.
	 */
	private final MotorDriverEl2521Parameter motorDriverEl2521Parameter;
	
	/**
	 * Stores every argument without checks; motorType is validated only at write time, where any
	 * value outside -1..6 throws.
	 */
	public MotorControllerParameter(final int motorType, 
									final short reverseDirectionTimeout,
									final int targetWindow,
									final boolean rangeEnable,
									final int minPosition,
									final int maxPosition,
									final int referenceSwitchPosition,
									final BoxId boxId,
									final MotorDriverEl2521Parameter motorDriverEl2521Parameter) {
		this.motorType = motorType;
		this.reverseDirectionTimeout = reverseDirectionTimeout;
		this.targetWindow = targetWindow;
		this.rangeEnable = rangeEnable;
		this.minPosition = minPosition;
		this.maxPosition = maxPosition;
		this.referenceSwitchPosition = referenceSwitchPosition;
		this.boxId = boxId;
		this.motorDriverEl2521Parameter = motorDriverEl2521Parameter;
	}
	
	public int getMotorType() { return motorType; }
	
	public int getTargetWindow() {return targetWindow;}
	
	public boolean isRangeEnable() {return rangeEnable;}
	
	public int getMinPosition() {return minPosition;}
	
	public int getMaxPosition() {return maxPosition;}
	
	public int getReferenceSwitchPosition() {return referenceSwitchPosition;}
	
	public BoxId getBoxId() { return boxId; }
	
	public MotorDriverEl2521Parameter getMotorDriverEl2521Parameter() {
		return motorDriverEl2521Parameter;
	}

	public short getReverseDirectionTimeout() {
		return reverseDirectionTimeout;
	}

}
