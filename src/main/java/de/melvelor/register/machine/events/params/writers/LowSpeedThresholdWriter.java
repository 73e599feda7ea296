/*
 * Copies a LowSpeedThresholdParameter into its target: the format words first via
 * EventProcessingWriter, then the threshold and hysteresis as ints.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.LowSpeedThresholdTransferObject;

class LowSpeedThresholdWriter {
  static void writeTransferObject(final LowSpeedThresholdParameter lowSpeedThresholdParameter, final LowSpeedThresholdTransferObject transferObject) {
    EventProcessingWriter.writeTransferObject(
        lowSpeedThresholdParameter.getEventProcessingParameter().getDisableFormats(),
        lowSpeedThresholdParameter.getEventProcessingParameter().getCtrlParamsFormats(),
        transferObject.getEventProcessing());

    // Threshold and hysteresis need no conversion because the target setters take int. If the
    // format write throws, neither is set.
    transferObject.setThreshold(lowSpeedThresholdParameter.getThreshold());
    transferObject.setHysteresis(lowSpeedThresholdParameter.getHysteresis());
  }
}
