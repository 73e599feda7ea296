/*
 * A visitor that picks the single gate center to move from a gate center info: the measuring-mark
 * center for a double gate, the reference-mark center for a single gate. The visit method chosen
 * by accept stores the value in a field, and getGateCenterToMove returns that field. Each call
 * therefore overwrites the previous result.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCenterToMove implements GateCenterInfoVisitor {

    double gateCenterToMove;
    
    public double getGateCenterToMove(GateCenterInfo gateCenterInfo) {
        gateCenterInfo.accept(this);
        return gateCenterToMove;
    }
    
    @Override
    public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
        gateCenterToMove = gateCenterInfo.getGateCenterMeasuringMarkMm();
    }

    @Override
    public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
        gateCenterToMove = gateCenterInfo.getGateCenterReferenceMarkMm();
    }
    
}
