/*
 * A visitor that turns a gate center info into the gate centers as measured in the image. A double
 * gate yields two entries, reference-mark center first and measuring-mark center second; a single
 * gate yields one entry, its reference-mark center. The array passes through a field, so each call
 * replaces the previous result.
 */
package de.melvelor.register.presentation.form.prod.rgb;

import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoDoubleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoSingleGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateCenterInfoVisitor;

public class GateCentersFromGateInfo implements GateCenterInfoVisitor {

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
