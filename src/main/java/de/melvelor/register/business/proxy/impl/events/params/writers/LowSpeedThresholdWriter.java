/*
 * Copies a LowSpeedThresholdParameter into its target. The formats go first through
 * EventProcessingWriter, then the threshold and the hysteresis.
 */
package de.melvelor.register.business.proxy.impl.events.params.writers;

import de.melvelor.register.business.proxy.impl.events.params.transferobjects.LowSpeedThresholdTransferObject;

class LowSpeedThresholdWriter {
    static void writeTransferObject( LowSpeedThresholdParameter lowSpeedThresholdParameter, LowSpeedThresholdTransferObject eventParameterLowSpeedThreshold ) {
        EventProcessingWriter.writeTransferObject( lowSpeedThresholdParameter.getEventProcessingParameter().getDisableFormats(), lowSpeedThresholdParameter.getEventProcessingParameter().getCtrlParamsFormats(), eventParameterLowSpeedThreshold.getEventProcessing() );
        // Threshold and hysteresis need no narrowing, because the target setters take int.
        eventParameterLowSpeedThreshold.setThreshold( lowSpeedThresholdParameter.getThreshold() );
        eventParameterLowSpeedThreshold.setHysteresis( lowSpeedThresholdParameter.getHysteresis() );
    }
}
