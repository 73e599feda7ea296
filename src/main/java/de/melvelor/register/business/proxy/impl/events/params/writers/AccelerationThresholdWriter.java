/*
 * Fills both ramps of an acceleration-threshold target by running AccelWriter twice, positive ramp
 * first.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.AccelerationThresholdTransferObject;

class AccelerationThresholdWriter {
    static void writeTransferObject( AccelerationThresholdParameter accelerationThresholdParameter, AccelerationThresholdTransferObject eventParameterAccelerationThreshold ) {
        AccelWriter.writeTransferObject( accelerationThresholdParameter.getAccelerationPositiveRamp(), eventParameterAccelerationThreshold.getPositiveRamp() );
        // If the positive ramp write throws, the negative ramp is left untouched.
        AccelWriter.writeTransferObject( accelerationThresholdParameter.getAccelerationNegativeRamp(), eventParameterAccelerationThreshold.getNegativeRamp() );
    }
}
