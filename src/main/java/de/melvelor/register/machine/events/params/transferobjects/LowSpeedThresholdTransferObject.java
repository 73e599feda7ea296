/*
 * Target for the low-speed event: event-processing block, threshold and hysteresis as ints.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface LowSpeedThresholdTransferObject {
  EventProcessingTransferObject getEventProcessing();

  void setThreshold(int threshold);

  void setHysteresis(int hysteresis);
}
