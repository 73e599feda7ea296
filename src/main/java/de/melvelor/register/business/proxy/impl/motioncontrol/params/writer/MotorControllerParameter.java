package de.melvelor.register.business.proxy.impl.motioncontrol.params.writer;

import de.melvelor.register.domain.config.BoxId;

/**
 * Parameter for a motor controller. Used as an easily queryable object.
 */
public class MotorControllerParameter {
	/**
	 * Motorart (LEICONA)
	 */
	private final int motorType;

	/**
	 * Stored as a short, unlike the other numeric fields; the constructor takes it second, right
	 * after motorType.
	 */
	private final short reverseDirectionTimeout;

	/**
	 * Motorposition Target-Fenster (LEICONA)
	 */
	private final int targetWindow;

	/**
	 * Motorbereichsüberwachung (LEICONA)
	 */
	private final boolean rangeEnable;

	/**
	 * Untere Grenze des Motorpositionsbereichs (LEICONA)
	 */
	private final int minPosition;

	/**
	 * Obere Grenze des Motorpositionsbereichs (LEICONA)
	 */
	private final int maxPosition;

	/**
	 * Motorposition, wenn der Referenztaster ausgelöst wurde (Referenzmotion) (LEICONA)
	 */
	private final int referenceSwitchPosition;

	/**
	 * Kept as the reference passed in; the constructor does not check it for null.
	 */
	private final BoxId boxId;

	private final MotorDriverEl2521Parameter motorDriverEl2521Parameter;

	/**
	 * Constructor of {@link MotorControllerParameter}.
	 *
	 * @param motorType der Motortyp
	 * @param targetWindow das Motorpositions-Zielfenster
	 * @param rangeEnable die Motorbereichsüberwachung.
	 * @param minPosition die untere Grenze des Motorpositionsbereichs
	 * @param maxPosition die obere Grenze des Motorpositionsbereichs
	 * @param referenceSwitchPosition Motorposition, wenn der Referenztaster ausgelöst wurde (Referenzmotion)
	 * @param boxId die Box ID
	 * @param motorDriverEl2521Parameter die Parameter des Motor driver EL2521
	 */
	public MotorControllerParameter(int motorType, short reverseDirectionTimeout, int targetWindow,
			boolean rangeEnable, int minPosition, int maxPosition, int referenceSwitchPosition, BoxId boxId,
			MotorDriverEl2521Parameter motorDriverEl2521Parameter) {
		// No validation happens here. A minPosition above maxPosition, or null references, are
		// accepted and returned unchanged by the getters. Several adjacent int parameters share
		// one type, so swapping two of them at a call site compiles without complaint.
		super();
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

	public int getMotorType() {
		return motorType;
	}

	public int getTargetWindow() {
		return targetWindow;
	}

	public boolean isRangeEnable() {
		return rangeEnable;
	}

	public int getMinPosition() {
		return minPosition;
	}

	public int getMaxPosition() {
		return maxPosition;
	}

	public int getReferenceSwitchPosition() {
		return referenceSwitchPosition;
	}

	public BoxId getBoxId() {
		return boxId;
	}

	public MotorDriverEl2521Parameter getMotorDriverEl2521Parameter() {
		return motorDriverEl2521Parameter;
	}

	public short getReverseDirectionTimeout() {
		return reverseDirectionTimeout;
	}

}
