/*
 * Copies a whole EventDefinitionsParameter into an EventDefinitionsTransferObject by handing each
 * part to its package-private writer in a fixed order. The order is acceleration ramps, low speed,
 * splice, both outliers, then the three format-only entries. The writes are not transactional, so
 * an exception partway leaves the earlier targets written and the later ones untouched.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.EventDefinitionsTransferObject;

public class EventDefinitionsWriter {

    public static void writeTransferObject( EventDefinitionsParameter eventDefinitionsParameter, EventDefinitionsTransferObject eventParameterDefinitions ) {
        AccelerationThresholdWriter.writeTransferObject( eventDefinitionsParameter.getAccelerationThtresholdParameter(), eventParameterDefinitions.getAccelerationThreshold() );
        LowSpeedThresholdWriter.writeTransferObject( eventDefinitionsParameter.getLowSpeedThresholdParameter(), eventParameterDefinitions.getLowSpeedThreshold() );
        SpliceWriter.writeTransferObject( eventDefinitionsParameter.getSpliceParameter(), eventParameterDefinitions.getSplice() );
        OutlierThresholdWriter.writeTransferObject( eventDefinitionsParameter.getOutlierThresholdParameter(), eventParameterDefinitions.getOutlierThreshold() );
        // Both outlier writes use the same writer, so the parameter and its target must be paired
        // as shown, with the Event variants together.
        OutlierThresholdWriter.writeTransferObject( eventDefinitionsParameter.getOutlierThresholdParameterEvent(), eventParameterDefinitions.getOutlierThresholdEvent() );
        // Format-only entries have no dedicated writer. They pass their two ints straight to
        // EventProcessingWriter, which narrows each to 16 bits.
        EventProcessingWriter.writeTransferObject( eventDefinitionsParameter.getEventProcessingManualMotorCommand().getDisableFormats(), eventDefinitionsParameter.getEventProcessingManualMotorCommand().getCtrlParamsFormats(), eventParameterDefinitions.getManualMotorCommand() );
        EventProcessingWriter.writeTransferObject( eventDefinitionsParameter.getEventProcessingExternalDisable().getDisableFormats(), eventDefinitionsParameter.getEventProcessingExternalDisable().getCtrlParamsFormats(), eventParameterDefinitions.getExternalDisabled() );
        EventProcessingWriter.writeTransferObject( eventDefinitionsParameter.getEventProcessingExternalSignalControllerDisable().getDisableFormats(), eventDefinitionsParameter.getEventProcessingExternalSignalControllerDisable().getCtrlParamsFormats(), eventParameterDefinitions.getExternalSignalControllerDisable() );
    }
}
