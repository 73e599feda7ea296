/*
 * Visitor that computes where gate centers would lie after moving to a target position. A single
 * gate is placed at the target itself. For a double gate, the measuring gate goes to the target
 * and the reference gate keeps its offset to it: with a reference of 40, a measuring mark of 30
 * and a target of 100, the result is [100, 110].
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCentersFromGateMovement implements GateCenterInfoVisitor {

    private double[] result;
    private double currentTargetGatePosition;

    public GateCentersFromGateMovement() {}

    /**
     * The target must be stored before accept, because the visit methods read it from the field.
     * Both values pass through fields, so one instance serves one caller at a time.
     */
    public double[] getGateCentersInGateMovementMode(GateCenterInfo gateCenterInfo, double newCurrentTargetGatePosition) {
        currentTargetGatePosition = newCurrentTargetGatePosition;
        gateCenterInfo.accept(this);
        return result;
    }

    @Override
    public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
        double relativeReferenceGatePosition = gateCenterInfo.getGateCenterReferenceMarkMm() - gateCenterInfo.getGateCenterMeasuringMarkMm();
        // Index 0 holds the measuring gate here, whereas GateCentersFromGateInfo puts the
        // reference gate first.
        result = new double[] {
                currentTargetGatePosition,
                currentTargetGatePosition + relativeReferenceGatePosition
        };
    }

    @Override
    public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
        result = new double[] {currentTargetGatePosition};
    }
}
