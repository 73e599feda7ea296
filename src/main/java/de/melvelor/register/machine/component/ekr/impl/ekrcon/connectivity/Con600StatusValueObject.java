package de.melvelor.register.machine.component.ekr.impl.ekrcon.connectivity;

import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

/**
 * Status snapshot published for each EKR. It adds the auto-mode block and the three sensor
 * connection flags, which the common base does not take. These added fields are final.
 */
public class Con600StatusValueObject extends CommonStatusValueObject<Double> {

	private final boolean automodeBlocked;
	private final boolean sensorOneConnected;
	private final boolean sensorTwoConnected;
	private final boolean sensorThreeConnected;

	/**
	 * Constructs a new <code>{@link Con600StatusValueObject}</code>.
	 * 
	 * @param nodeState
	 *            {@link Short}
	 * @param leftLimitSwitch
	 *            {@link Boolean}
	 * @param rightLimitSwitch
	 *            {@link Boolean}
	 * @param blockAutoMode
	 *            {@link Boolean}
	 * @param manualMode
	 *            {@link Boolean}
	 * @param automaticMode
	 *            {@link Boolean}
	 * @param serviceMode
	 *            {@link Boolean}
	 * @param sensorOneConnected
	 *            {@link Boolean}
	 * @param sensorTwoConnected
	 *            {@link Boolean}
	 * @param sensorThreeConnected
	 *            {@link Boolean}
	 * @param edge1
	 *            {@link Boolean}
	 * @param edge2
	 *            {@link Boolean}
	 * @param edge3
	 *            {@link Boolean}
	 * @param middle12
	 *            {@link Boolean}
	 * @param edge1PositionMicros
	 *            {@link Double}
	 * @param edge2PositionMicros
	 *            {@link Double}
	 * @param edge3PositionPercent
	 *            {@link Short}
	 * @param middle12Position
	 *            {@link Integer}
	 * @param motorScPositionPercent
	 *            {@link Short}
	 * @param positionLineReached
	 *            {@link Boolean}
	 */
	public Con600StatusValueObject(short nodeState, boolean leftLimitSwitch,
			boolean rightLimitSwitch, boolean blockAutoMode,
			boolean manualMode, boolean automaticMode, boolean serviceMode,
			boolean sensorOneConnected, boolean sensorTwoConnected,
			boolean sensorThreeConnected, boolean edge1, boolean edge2,
			boolean edge3, boolean middle12, double edge1PositionMicros,
			double edge2PositionMicros, short edge3PositionPercent,
			int middle12Position, short motorScPositionPercent, boolean positionLineReached) {
		// The block flag and the sensor flags are kept here. All other values go to the base in
		// this order, which must match the base constructor; serviceMode carries the PLC's scMode
		// flag.
		super(nodeState, leftLimitSwitch, rightLimitSwitch, manualMode,
				automaticMode, serviceMode, edge1, edge2, edge3, middle12,
				edge1PositionMicros, edge2PositionMicros, edge3PositionPercent,
				middle12Position, motorScPositionPercent, positionLineReached);
		this.automodeBlocked = blockAutoMode;
		this.sensorOneConnected = sensorOneConnected;
		this.sensorTwoConnected = sensorTwoConnected;
		this.sensorThreeConnected = sensorThreeConnected;
	}

	public boolean isAutomodeBlocked() {
		return this.automodeBlocked;
	}

	public boolean isSensorOneConnected() {
		return this.sensorOneConnected;
	}

	public boolean isSensorTwoConnected() {
		return this.sensorTwoConnected;
	}
	
	public boolean isSensorThreeConnected() {
		return this.sensorThreeConnected;
	}
}
