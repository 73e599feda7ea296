/*
 * Groups the positive and negative ramp targets, each an AccelTransferObject.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

public interface AccelerationThresholdTransferObject {
    AccelTransferObject getPositiveRamp();
    AccelTransferObject getNegativeRamp();
}
