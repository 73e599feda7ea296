/*
 * Copies an OutlierThresholdParameter into its target: the format words through
 * EventProcessingWriter first, then the short outlier value. EventDefinitionsWriter calls it
 * twice, once per outlier slot, with independent parameters and targets.
 */
package de.melvelor.register.machine.events.params.writers;

import de.melvelor.register.machine.events.params.transferobjects.OutlierThresholdTransferObject;

class OutlierThresholdWriter {
  static void writeTransferObject(final OutlierThresholdParameter outlierThresholdParameter, final OutlierThresholdTransferObject transferObject) {
    EventProcessingWriter.writeTransferObject(
        outlierThresholdParameter.getEventProcessingParameter().getDisableFormats(),
        outlierThresholdParameter.getEventProcessingParameter().getCtrlParamsFormats(),
        transferObject.getEventProcessing());

    transferObject.setMeasurandOutlier(outlierThresholdParameter.getMeasurandOutlier());
  }
}
