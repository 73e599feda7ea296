/*
 * Pairs the positive-ramp and negative-ramp AccelerationParameter values that
 * AccelerationThresholdWriter writes to the matching targets. Both are held as given, so passing
 * the same instance for both ramps gives both targets identical values.
 */
package de.melvelor.register.machine.events.params.writers;

public class AccelerationThresholdParameter {
  private final AccelerationParameter accelerationPositiveRamp;
  private final AccelerationParameter accelerationNegativeRamp;

  public AccelerationThresholdParameter(final AccelerationParameter accelerationPositiveRamp,
                                        final AccelerationParameter accelerationNegativeRamp) {
    this.accelerationPositiveRamp = accelerationPositiveRamp;
    this.accelerationNegativeRamp = accelerationNegativeRamp;
  }

  public AccelerationParameter getAccelerationPositiveRamp() {
    return accelerationPositiveRamp;
  }

  public AccelerationParameter getAccelerationNegativeRamp() {
    return accelerationNegativeRamp;
  }
}
