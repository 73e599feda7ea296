/*
 * Visitor that turns a GateCenterInfo into an array of gate centers in millimetres. A double gate
 * gives the reference mark's center at index 0 and the measuring mark's center at index 1, while a
 * single gate gives only its reference center.
 */
package de.melvelor.register.presentation.form.prod.register.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCentersFromGateInfo implements GateCenterInfoVisitor {

    /**
     * A new array is built on every visit, so the arrays returned by different calls are never the
     * same object. The field itself is overwritten on each call.
     */
    private double[] result;

    public double[] getGateCentersFromGateInfo(GateCenterInfo gateCenterInfo) {
        gateCenterInfo.accept(this);
        return result;
    }

    @Override
    public void visitDoubleGate(GateCenterInfoDoubleGate gateCenterInfo) {
        result = new double[2];
        result[0] = gateCenterInfo.getGateCenterReferenceMarkMm();
        result[1] = gateCenterInfo.getGateCenterMeasuringMarkMm();
    }

    @Override
    public void visitSingleGate(GateCenterInfoSingleGate gateCenterInfo) {
        result = new double[1];
        result[0] = gateCenterInfo.getGateCenterReferenceMarkMm();
    }
}
