/*
 * Groups two acceleration ramp targets, one positive and one negative, each written separately.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface AccelerationThresholdTransferObject {
  AccelTransferObject getPositiveRamp();

  AccelTransferObject getNegativeRamp();
}
