/*
 * A visitor that computes gate centers while a gate is moved to a target position. The first gate
 * is put at the target, and for a double gate the second gate keeps its offset from the first as
 * seen in the image. The target is stored in a field before accept dispatches, because the visit
 * methods read it from there.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCentersFromGateMovement implements GateCenterInfoVisitor {

    private double[] result;
    private double currentTargetGatePosition;
    
    public double[] getGateCentersInGateMovementMode(
            GateCenterInfo gateCenterInfo,
            double newCurrentTargetGatePosition) {
        
        currentTargetGatePosition = newCurrentTargetGatePosition;
        gateCenterInfo.accept(this);
        return result;
    }
    
    @Override
    public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
        // Calculate the two gate centers from image information but assume the first gate to be at currently target position
        double relativeReferenceGatePosition = gateCenterInfo.getGateCenterReferenceMarkMm() - gateCenterInfo.getGateCenterMeasuringMarkMm();
        // The target takes the measuring mark's place. Example: reference mark at 120 mm,
        // measuring mark at 100 mm and target 50 mm give an offset of 20 and the centers {50, 70}.
        result = new double[] {currentTargetGatePosition, currentTargetGatePosition + relativeReferenceGatePosition};
    }

    @Override
    public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
        result = new double[] {currentTargetGatePosition};
    }
    
}
