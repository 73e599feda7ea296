/*
 * Root target that EventDefinitionsWriter fills. It hands out one sub-target per event kind: two
 * outlier targets, and three bare event-processing targets for external disable, manual motor
 * command and external signal controller disable.
 */
package de.melvelor.register.machine.events.params.transferobjects;

public interface EventDefinitionsTransferObject {
  AccelerationThresholdTransferObject getAccelerationThreshold();

  LowSpeedThresholdTransferObject getLowSpeedThreshold();

  SpliceTransferObject getSplice();

  OutlierThresholdTransferObject getOutlierThreshold();

  OutlierThresholdTransferObject getOutlierThresholdEvent();

  EventProcessingTransferObject getExternalDisabled();

  EventProcessingTransferObject getManualMotorCommand();

  EventProcessingTransferObject getExternalSignalControllerDisable();
}
