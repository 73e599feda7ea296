/*
 * Target for an outlier event: event-processing block plus a short outlier value.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface OutlierThresholdTransferObject {
  EventProcessingTransferObject getEventProcessing();

  void setMeasurandOutlier(short measurandOutlier);
}
