/*
 * Root target that EventDefinitionsWriter fills, with one sub-target per event kind. The two
 * outlier entries share a type, and three kinds carry only event-processing formats.
 */
package de.melvelor.register.business.proxy.impl.events.params.transferobjects;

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
