/*
 * Visitor that picks one center from a GateCenterInfo. For a double gate it takes the measuring
 * mark's center, and for a single gate the reference mark's center.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCenterToMove implements GateCenterInfoVisitor {

    /**
     * Written by whichever visit method accept calls and read straight after. Because the result
     * passes through this shared field, one instance should not be used by two threads at once.
     */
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
