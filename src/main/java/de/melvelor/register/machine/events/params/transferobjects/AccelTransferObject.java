/*
 * Target for one acceleration ramp: its nested event-processing block plus limit, upper speed and
 * automatic flag.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface AccelTransferObject {
  EventProcessingTransferObject getEventProcessing();

  void setAccelLimit(short accel);

  void setSpeedUpperLimit(short value);

  void setAccelAutomatic(boolean accelAutomatic);

}
