/*
 * Public entry point that copies a whole EventDefinitionsParameter into an
 * EventDefinitionsTransferObject by handing each part to its package-private writer. The writes
 * happen in a fixed sequence with no rollback. An exception part way, for instance a
 * NullPointerException from a null sub-parameter or sub-target, leaves the earlier sections
 * written and the later ones untouched.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.EventDefinitionsTransferObject;

public class EventDefinitionsWriter {

  public static void writeTransferObject(final EventDefinitionsParameter eventDefinitionsParameter, final EventDefinitionsTransferObject transferObject) {
    AccelerationThresholdWriter.writeTransferObject(eventDefinitionsParameter.getAccelerationThtresholdParameter(), transferObject.getAccelerationThreshold());
    LowSpeedThresholdWriter.writeTransferObject(eventDefinitionsParameter.getLowSpeedThresholdParameter(), transferObject.getLowSpeedThreshold());
    SpliceWriter.writeTransferObject(eventDefinitionsParameter.getSpliceParameter(), transferObject.getSplice());
    OutlierThresholdWriter.writeTransferObject(eventDefinitionsParameter.getOutlierThresholdParameter(), transferObject.getOutlierThreshold());
    // The same OutlierThresholdWriter serves both outlier slots, each with its own parameter and
    // target.
    OutlierThresholdWriter.writeTransferObject(eventDefinitionsParameter.getOutlierThresholdParameterEvent(), transferObject.getOutlierThresholdEvent());
    // The three plain event-processing sections have no dedicated writer, so they call
    // EventProcessingWriter directly with the two format words.
    EventProcessingWriter.writeTransferObject(
        eventDefinitionsParameter.getEventProcessingManualMotorCommand().getDisableFormats(),
        eventDefinitionsParameter.getEventProcessingManualMotorCommand().getCtrlParamsFormats(),
        transferObject.getManualMotorCommand());
    EventProcessingWriter.writeTransferObject(
        eventDefinitionsParameter.getEventProcessingExternalDisable().getDisableFormats(),
        eventDefinitionsParameter.getEventProcessingExternalDisable().getCtrlParamsFormats(),
        transferObject.getExternalDisabled());
    EventProcessingWriter.writeTransferObject(
        eventDefinitionsParameter.getEventProcessingExternalSignalControllerDisable().getDisableFormats(),
        eventDefinitionsParameter.getEventProcessingExternalSignalControllerDisable().getCtrlParamsFormats(),
        transferObject.getExternalSignalControllerDisable());
  }
}
