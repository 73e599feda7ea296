/*
 * Immutable snapshot of one status reading: the constructor stores each value once, and every
 * getter returns it unchanged. The feedback adapters receive these snapshots in their listeners,
 * and each adapter reads one field. T fixes the number type of only the edge one and edge two
 * positions, so subclasses can differ there. The other positions keep primitive types.
 */
package de.melvelor.register.machine.component.ekr.impl.common.connectivity;

public abstract class CommonStatusValueObject<T extends Number> {

	/**
	 * NodeStateAdapter reports 0 and 23 as no error and any other value as an error.
	 */
	private final short nodeState;
	private final boolean limitSwitchLeft;
	private final boolean limitSwitchRight;
	private final boolean manualMode;
	private final boolean automaticMode;
	private final boolean scMode;
	private final boolean edge1;
	private final boolean edge2;
	private final boolean edge3;
	private final boolean middle12;
	/**
	 * These two fields are references of type T. The constructor does not check them for null and
	 * stores them as given.
	 */
	private final T edge1Position;
	private final T edge2Position;
	/**
	 * This field, like motorScPosition, is a short. The adapters widen both to int, so published
	 * values lie between -32768 and 32767.
	 */
	private final short edge3Position;
	private final int middle12Position;
	private final short motorScPosition;
	private final boolean positionLineReached;

	protected CommonStatusValueObject(short nodeState, boolean limitSwitchLeft, boolean limitSwitchRight,
			boolean manualMode, boolean automaticMode, boolean scMode, boolean edge1, boolean edge2, boolean edge3,
			boolean middle12, T edge1Position, T edge2Position, short edge3Position, int middle12Position,
			short motorScPosition, boolean positionLineReached) {
		super();
		this.nodeState = nodeState;
		this.limitSwitchLeft = limitSwitchLeft;
		this.limitSwitchRight = limitSwitchRight;
		this.manualMode = manualMode;
		this.automaticMode = automaticMode;
		this.scMode = scMode;
		this.edge1 = edge1;
		this.edge2 = edge2;
		this.edge3 = edge3;
		this.middle12 = middle12;
		this.edge1Position = edge1Position;
		this.edge2Position = edge2Position;
		this.edge3Position = edge3Position;
		this.middle12Position = middle12Position;
		this.motorScPosition = motorScPosition;
		this.positionLineReached = positionLineReached;
	}

	public short getNodeState() {
		return nodeState;
	}

	public boolean isLimitSwitchLeft() {
		return limitSwitchLeft;
	}

	public boolean isLimitSwitchRight() {
		return limitSwitchRight;
	}

	public boolean isManualMode() {
		return manualMode;
	}

	public boolean isAutomaticMode() {
		return automaticMode;
	}

	public boolean isScMode() {
		return scMode;
	}

	public boolean isEdge1() {
		return edge1;
	}

	public boolean isEdge2() {
		return edge2;
	}

	public boolean isEdge3() {
		return edge3;
	}

	public boolean isMiddle12() {
		return middle12;
	}

	public T getEdge1Position() {
		return edge1Position;
	}

	public T getEdge2Position() {
		return edge2Position;
	}

	public short getEdge3Position() {
		return edge3Position;
	}

	public int getMiddle12Position() {
		return middle12Position;
	}

	public short getMotorScPosition() {
		return motorScPosition;
	}

	public boolean isPositionLineReached() {
		return positionLineReached;
	}

}
