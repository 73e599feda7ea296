/*
 * Immutable input for an outlier event, used for both outlier slots of EventDefinitionsParameter.
 * It holds the shared processing formats plus one short outlier value that OutlierThresholdWriter
 * passes through unchanged.
 */
package de.melvelor.register.machine.events.params.writers;

public class OutlierThresholdParameter {
  private final EventProcessingParameter eventProcessingParameter;
  private final short measurandOutlier;

  public OutlierThresholdParameter(final EventProcessingParameter eventProcessingParameter, final short measurandOutlier) {
    this.eventProcessingParameter = eventProcessingParameter;
    this.measurandOutlier = measurandOutlier;
  }

  public EventProcessingParameter getEventProcessingParameter() {
    return eventProcessingParameter;
  }

  public short getMeasurandOutlier() {
    return measurandOutlier;
  }
}
