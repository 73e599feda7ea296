/*
 * Writes both ramps of an acceleration threshold by handing each one to AccelWriter.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.AccelerationThresholdTransferObject;

class AccelerationThresholdWriter {
  static void writeTransferObject(final AccelerationThresholdParameter accelerationThresholdParameter,
                                  final AccelerationThresholdTransferObject transferObject) {
    // The positive ramp is written before the negative one. If the positive write throws, the
    // negative target stays untouched; if the negative one throws, the positive writes stay
    // applied.
    AccelWriter.writeTransferObject(accelerationThresholdParameter.getAccelerationPositiveRamp(), transferObject.getPositiveRamp());
    AccelWriter.writeTransferObject(accelerationThresholdParameter.getAccelerationNegativeRamp(), transferObject.getNegativeRamp());
  }
}
