/*
 * Immutable value holder for one acceleration ramp, read by AccelWriter. It holds the shared
 * event-processing formats, a short acceleration limit, a short upper speed limit, and a flag that
 * AccelWriter passes on as the target's automatic flag.
 */
package de.melvelor.register.machine.events.params.writers;

public class AccelerationParameter {
  /**
   * Stored without a null check; AccelWriter dereferences it, so a null fails only at write time.
   */
  private final EventProcessingParameter eventProcessingParameter;
  private final short accelLimit;
  private final short speedUpperLimit;
  private final boolean isProcessEventTypeAcceleration;

  public AccelerationParameter(final EventProcessingParameter eventProcessingParameter,
                               final short accelLimit,
                               final short speedUpperLimit,
                               final boolean isProcessEventTypeAcceleration) {
    this.eventProcessingParameter = eventProcessingParameter;
    this.accelLimit = accelLimit;
    this.speedUpperLimit = speedUpperLimit;
    this.isProcessEventTypeAcceleration = isProcessEventTypeAcceleration;
  }

  public EventProcessingParameter getEventProcessingParameter() {
    return eventProcessingParameter;
  }

  public short getAccelLimit() {
    return accelLimit;
  }

  public short getSpeedUpperLimit() {
    return speedUpperLimit;
  }

  public boolean isProcessEventTypeAcceleration() {
    return isProcessEventTypeAcceleration;
  }
}
