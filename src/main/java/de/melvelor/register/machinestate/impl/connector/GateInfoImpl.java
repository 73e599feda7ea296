/*
 * An immutable GateInfo holding the zero-to-first-mark distance, the gate size and a gate center
 * description. The constructor chosen decides the center variant: three arguments give a
 * single-gate center with only the reference mark, and four give a double-gate center with
 * reference and measuring mark. Each variant is an anonymous class that captures its center values
 * and answers accept with the matching visitor method. Consumers can therefore tell the two cases
 * apart through GateCenterInfoVisitor instead of by type checks.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;

final class GateInfoImpl implements GateInfo {

	private final double distanceZeroPosToFirstMarkMm;
	private final double gateSizeYMm;
	private final GateCenterInfo gateCenterInfo;

	GateInfoImpl(double distanceZeroPosToFirstMarkMm, double gateSizeYMm, double gateCenterReferenceMarkMm) {

		this.distanceZeroPosToFirstMarkMm = distanceZeroPosToFirstMarkMm;
		this.gateSizeYMm = gateSizeYMm;

		// The single-gate variant; accept calls visitSingleGate with this object.
		gateCenterInfo = new GateCenterInfoSingleGate() {

			@Override
			public double getGateCenterReferenceMarkMm() {
				return gateCenterReferenceMarkMm;
			}

			@Override
			public void accept(GateCenterInfoVisitor visitor) {
				visitor.visitSingleGate(this);
			}

			@Override
			public String toString() {
				return "[GateCenterInfoSingleGate(gateCenterReferenceMarkMm" + gateCenterReferenceMarkMm + ")]";
			}

		};

	}

	/**
	 * Used for measuring methods that need separate gates around both marks; the argument order is
	 * reference center, then measuring center.
	 */
	GateInfoImpl(double distanceZeroPosToFirstMarkMm,
		double gateSizeYMm,
		double gateCenterReferenceMarkMm,
		double gateCenterMeasuringMarkMm) {

		this.distanceZeroPosToFirstMarkMm = distanceZeroPosToFirstMarkMm;
		this.gateSizeYMm = gateSizeYMm;

		// The double-gate variant; accept calls visitDoubleGate so the visitor can read both
		// centers.
		gateCenterInfo = new GateCenterInfoDoubleGate() {

			@Override
			public double getGateCenterReferenceMarkMm() {
				return gateCenterReferenceMarkMm;
			}

			@Override
			public double getGateCenterMeasuringMarkMm() {
				return gateCenterMeasuringMarkMm;
			}

			@Override
			public void accept(GateCenterInfoVisitor visitor) {
				visitor.visitDoubleGate(this);
			}

			@Override
			public String toString() {
				return "[GateCenterInfoDoubleGate(gateCenterReferenceMarkMm" + gateCenterReferenceMarkMm + ",gateCenterMeasuringMarkMm="
					+ gateCenterMeasuringMarkMm + ")]";
			}

		};

	}

	@Override
	public double getDistanceZeroPosToFirstMarkMm() {
		return distanceZeroPosToFirstMarkMm;
	}

	/**
	 * Returns the same center object every time; it was fixed at construction.
	 */
	@Override
	public GateCenterInfo getGateCenterInfo() {
		return gateCenterInfo;
	}

	@Override
	public double getGateSizeYMm() {
		return gateSizeYMm;
	}

	@Override
	public String toString() {
		return "[GateInfoImpl(distanceZeroPosToFirstMarkMm=" + distanceZeroPosToFirstMarkMm + ",gateSizeYMm=" + gateSizeYMm
			+ ",gateCenterInfo=" + gateCenterInfo + ")]";
	}

}
