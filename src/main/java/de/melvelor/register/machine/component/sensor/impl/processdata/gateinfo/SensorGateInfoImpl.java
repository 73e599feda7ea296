/*
 * Value object for the gate: the distance from the zero position to the first mark in Y, and the
 * gate size in Y. Both are stored exactly as passed in; the constructor does no conversion.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.gateinfo;

import de.melvelor.register.machine.component.sensor.api.SensorGateInfo;

/**
 * Immutable gate info in millimetres. Since the fields never change, the toString text is built
 * once in the constructor.
 */
public final class SensorGateInfoImpl implements SensorGateInfo {

	private final double distanceZeroPositionToFirstMarkYMm;
	private final double gateSizeYMm;
	/**
	 * For example, 12.345 and 5.0 give
	 * "[SensorGateInfoImpl(distanceZeroPositionToFirstMarkYMm=12.345, gateSizeYMm=5.0)]".
	 */
	private final String textualRepresentation;

	public SensorGateInfoImpl(final double distanceZeroPositionToFirstMarkYMm, final double gateSizeYMm) {
		this.distanceZeroPositionToFirstMarkYMm = distanceZeroPositionToFirstMarkYMm;
		this.gateSizeYMm = gateSizeYMm;

		textualRepresentation = new StringBuilder().append("[").append("SensorGateInfoImpl").append("(")
				.append("distanceZeroPositionToFirstMarkYMm=").append(distanceZeroPositionToFirstMarkYMm).append(", ")
				.append("gateSizeYMm=").append(gateSizeYMm).append(")").append("]").toString();
	}

	@Override
	public double getGateSizeYMm() {
		return gateSizeYMm;
	}

	@Override
	public double getZeroToFirstMarkYMm() {
		// The getter name is shorter than the field name; both refer to the same
		// zero-to-first-mark distance.
		return distanceZeroPositionToFirstMarkYMm;
	}

	@Override
	public String toString() {
		return textualRepresentation;
	}

}
