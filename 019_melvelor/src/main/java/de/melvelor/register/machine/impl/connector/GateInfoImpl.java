/*
 * Immutable GateInfo value holding the zero-to-first-mark distance, the gate size and a
 * gate-centre description. The constructor used decides the centre variant: three numbers give a
 * single gate at the reference mark, four give a double gate with reference and measuring centres.
 * Consumers reach the concrete variant through GateCenterInfo.accept, which calls visitSingleGate
 * or visitDoubleGate on the visitor passed in.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateCenterInfoVisitor;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;

class GateInfoImpl implements GateInfo {
    private final double distanceZeroPosToFirstMarkMm;
    private final double gateSizeYMm;
    private final GateCenterInfo gateCenterInfo;

    GateInfoImpl(double distanceZeroPosToFirstMarkMm, double gateSizeYMm,
                 double gateCenterReferenceMarkMm) {
        this.distanceZeroPosToFirstMarkMm = distanceZeroPosToFirstMarkMm;
        this.gateSizeYMm = gateSizeYMm;
        // The anonymous class captures the constructor argument, so the centre cannot change for
        // the life of this object.
        gateCenterInfo = new GateCenterInfoSingleGate() {
            @Override
            public double getGateCenterReferenceMarkMm() {
                return gateCenterReferenceMarkMm;
            }

            @Override
            public void accept(GateCenterInfoVisitor visitor) {
                // Double dispatch: it hands itself over as the single-gate type, so the visitor
                // gets the right view without a cast.
                visitor.visitSingleGate(this);
            }

            @Override
            public String toString() {
                return "[GateCenterInfoSingleGate(gateCenterReferenceMarkMm" + gateCenterReferenceMarkMm + ")]";
            }
        };
    }

    GateInfoImpl(double distanceZeroPosToFirstMarkMm, double gateSizeYMm,
                 double gateCenterReferenceMarkMm, double gateCenterMeasuringMarkMm) {
        this.distanceZeroPosToFirstMarkMm = distanceZeroPosToFirstMarkMm;
        this.gateSizeYMm = gateSizeYMm;
        // Same capture pattern as the three-argument constructor, but both centres are kept.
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
                // Routes to visitDoubleGate, so the visitor receives both the reference and the
                // measuring centre in one call.
                visitor.visitDoubleGate(this);
            }

            @Override
            public String toString() {
                return "[GateCenterInfoDoubleGate(gateCenterReferenceMarkMm" + gateCenterReferenceMarkMm + ","
                        + "gateCenterMeasuringMarkMm=" + gateCenterMeasuringMarkMm + ")]";
            }
        };
    }

    /**
     * A copy of the value taken at construction. Later changes to the sensor data need a new
     * GateInfoImpl from the factory.
     */
    @Override
    public double getDistanceZeroPosToFirstMarkMm() {
        return distanceZeroPosToFirstMarkMm;
    }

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
        return "[GateInfoImpl(distanceZeroPosToFirstMarkMm=" + distanceZeroPosToFirstMarkMm
                + ","
                + "gateSizeYMm=" + gateSizeYMm
                + ","
                + "gateCenterInfo=" + gateCenterInfo
                + ")]";
    }
}
