/*
 * Target for the splice event: event-processing block and automatic-splice flag.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface SpliceTransferObject {
  EventProcessingTransferObject getEventProcessing();

  void setSpliceAutomatic(boolean spliceAutomatic);
}
