/*
 * Immutable input for the low-speed event: the shared processing formats plus a threshold and a
 * hysteresis. Both are kept as full ints and passed on unchanged by LowSpeedThresholdWriter,
 * unlike the format words, which are narrowed to 16 bits.
 */
package de.melvelor.register.machine.events.params.writers;

public class LowSpeedThresholdParameter {
  private final EventProcessingParameter eventProcessingParameter;
  private final int threshold;
  private final int hysteresis;

  public LowSpeedThresholdParameter(final EventProcessingParameter eventProcessingParameter,
                                    final int threshold,
                                    final int hysteresis) {
    this.eventProcessingParameter = eventProcessingParameter;
    this.threshold = threshold;
    this.hysteresis = hysteresis;
  }

  public EventProcessingParameter getEventProcessingParameter() {
    return eventProcessingParameter;
  }

  public int getThreshold() {
    return threshold;
  }

  public int getHysteresis() {
    return hysteresis;
  }
}
